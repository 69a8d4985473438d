/*
 * Checks three things: that CommonUtils keeps printer settings per slot, that licence flags
 * respect the stored expiry dates, and that SyncConfigConst converts values to their JSON form and
 * back unchanged.
 */
package com.selnetra.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.selnetra.bean.PrinterSetting;
import com.selnetra.http.constant.SyncConfigConst;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilsTest {

    @Test
    public void printerSettersAreReadBackBySlot() {
        PrinterSetting printer = CommonUtils.getPrinterSetting(3);
        printer.setOn(true);
        printer.setPrinterIP("127.0.0.1");
        printer.setMode(PrinterSetting.PRINTER_MODE_58_LARGER);
        printer.setAutoPrintAddOnOrder(true);
        printer.setAutoPrintCancelledOrder(true);
        printer.setNonPrintableCategory(new HashSet<>(Collections.singletonList("7")));
        printer.setHeader("Welcome");

        // A fresh read of slot 3 returns every value set above, so each setter stores its value as
        // it is called.
        PrinterSetting stored = CommonUtils.getPrinterSetting(3);
        assertTrue(stored.isOn());
        assertEquals("127.0.0.1", stored.getPrinterIP());
        assertEquals(PrinterSetting.PRINTER_MODE_58_LARGER, stored.getMode());
        assertTrue(stored.isAutoPrintAddOnOrder());
        // Updated-order printing was never set, so it reads false beside the flags that were.
        assertFalse(stored.isAutoPrintUpdatedOrder());
        assertTrue(stored.isAutoPrintCancelledOrder());
        assertEquals(Collections.singleton("7"), stored.getNonPrintableCategory());
        assertEquals("Welcome", stored.getHeader());
        assertFalse(CommonUtils.getPrinterSetting(4).isOn());

        List<PrinterSetting> active = PrinterSetting.getActivePrinters();
        assertEquals(1, active.size());
        // Only slot 3 is on, so it is the single active printer.
        assertEquals(3, active.get(0).getPrinterID());
    }

    @Test
    public void licencesEndWithTheirExpiryDate() {
        // A past expiry date leaves the local server off even when it is enabled. A future date,
        // given here with a time of day, turns it on.
        CommonUtils.setLocalServerEnabled(true, "2000-01-01");
        assertFalse(CommonUtils.isLocalServerEnabled());
        CommonUtils.setLocalServerEnabled(true, "2999-12-31 00:00:00");
        assertTrue(CommonUtils.isLocalServerEnabled());

        // The account counts as expired here, and video playback stays off after being set on
        // until an expiry date in the future is stored.
        assertTrue(CommonUtils.isAccountExpired());
        CommonUtils.setVideoPlaybackEnabled(true);
        assertFalse(CommonUtils.isVideoPlaybackEnabled());
        CommonUtils.setExpiryDate("2999-12-31");
        assertTrue(CommonUtils.isVideoPlaybackEnabled());
    }

    @Test
    public void syncValuesSurviveTheRoundTrip() {
        for (int mode : new int[]{PrinterSetting.PRINTER_MODE_58, PrinterSetting.PRINTER_MODE_80,
                PrinterSetting.PRINTER_MODE_58_LARGER}) {
            assertEquals(mode, SyncConfigConst.getPrinterModeFromJSONValue(SyncConfigConst.getJSONValueFromPrinterMode(mode)));
        }
        for (int records = 0; records < 4; records++) {
            assertEquals(records, SyncConfigConst.getSalesCountRecordsFromJSONValue(
                    SyncConfigConst.getJSONValueFromSalesCountRecords(records)));
        }
        assertEquals(5, SyncConfigConst.getItemListStyleFromJSONValue(SyncConfigConst.getJSONValueFromItemListStyle(5)));
        // An unknown JSON value falls back to 58 mm mode.
        assertEquals(PrinterSetting.PRINTER_MODE_58, SyncConfigConst.getPrinterModeFromJSONValue(12345));
    }
}
