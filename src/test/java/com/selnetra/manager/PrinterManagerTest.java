package com.selnetra.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.test.core.app.ApplicationProvider;

import com.selnetra.TestPrinter;
import com.selnetra.bean.JDDD_Dish;
import com.selnetra.bean.JDDD_Order;
import com.selnetra.bean.JDDD_Surcharge;
import com.selnetra.bean.KWObj;
import com.selnetra.bean.PrinterSetting;
import com.selnetra.utils.CommonUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PrinterManagerTest implements PrinterManager.PrinterListener {
    private final Context m_Context = ApplicationProvider.getApplicationContext();
    /**
     * Null until a callback fires, then "success", "inactive" or "failure " followed by the
     * printer's IP.
     */
    private String m_Answer;
    private TestPrinter m_Printer;

    @Before
    public void setUp() throws Exception {
        m_Printer = new TestPrinter();
        // Stored before each print so the ticket header can be checked for the restaurant name.
        com.selnetra.EasyOrder.getInstance().getSettings().edit().putString("restaurant_name", "Golden Bowl").commit();
    }

    @After
    public void tearDown() throws Exception {
        m_Printer.close();
    }

    /**
     * Noodles: 2 at 12.50, with Extra beef adding 3.00 each, gives 15.50 a unit and 31.00 a line.
     * Tea: 1 at 3.00. Service is a 10% surcharge, so the 34.00 subtotal plus 3.40 gives the 37.40
     * total.
     */
    static JDDD_Order order() {
        JDDD_Dish noodles = new JDDD_Dish(1, 10, "Noodles", "Beef noodles", 12.5f, 2,
                new ArrayList<>(Arrays.asList(new KWObj("Spicy", 0), new KWObj("Extra beef", 3))));
        JDDD_Dish tea = new JDDD_Dish(2, 20, "Tea", "", 3f, 1, null);
        JDDD_Order order = new JDDD_Order("20261216-0001", "T5", "2026-12-16 12:30:00",
                new ArrayList<>(Arrays.asList(noodles, tea)),
                new ArrayList<>(Collections.singletonList(new JDDD_Surcharge("Service", 0, 10))), false);
        order.setRemark("No onion");
        return order;
    }

    /**
     * Switches slot 1 on at the local address with the given paper mode and returns the setting.
     * Its setters store as they go, so tests can chain further options.
     */
    private static PrinterSetting printer(int mode) {
        PrinterSetting printer = CommonUtils.getPrinterSetting(1);
        printer.setOn(true);
        printer.setPrinterIP("127.0.0.1");
        printer.setMode(mode);
        return printer;
    }

    /**
     * Polls for up to 10 seconds, idling the main looper on each pass so that callbacks posted to
     * it run. On timeout m_Answer stays null, and the test's assertion fails instead of hanging.
     */
    private void await() throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (m_Answer == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void printsTheWholeTicketOn80mm() throws Exception {
        printer(PrinterSetting.PRINTER_MODE_80);
        PrinterManager.getInstance().printOrder(order(), m_Context, this);
        await();

        assertEquals("success", m_Answer);
        String ticket = m_Printer.awaitCuts(1);
        assertTrue(ticket.contains("Golden Bowl"));
        assertTrue(ticket.contains("T5"));
        assertTrue(ticket, ticket.contains("Beef noodles             2      15.50      31.00"));
        assertTrue(ticket.contains("Tea                      1       3.00       3.00"));
        assertTrue(ticket.contains("Spicy, Extra beef"));
        assertTrue(ticket.contains("No onion"));
        // The total: 34.00 for the dishes plus 10% Service.
        assertTrue(ticket.contains("37.40"));
        assertEquals(1, m_Printer.cuts());
    }

    @Test
    public void printsOnNarrowPaperWithinItsColumns() throws Exception {
        printer(PrinterSetting.PRINTER_MODE_58);
        PrinterManager.getInstance().printOrder(order(), m_Context, this);
        await();

        String ticket = m_Printer.awaitCuts(1);
        // Narrow paper keeps name, quantity and unit price on the row, and no separator as long as
        // the one below may appear.
        assertTrue(ticket, ticket.contains("Beef noodles         2     15.50"));
        assertFalse(ticket.contains("-------------------------------------------------"));
    }

    @Test
    public void oneSheetPerItemCutsEachDish() throws Exception {
        printer(PrinterSetting.PRINTER_MODE_80).setOneSheetPerItem(true);
        PrinterManager.getInstance().printOrder(order(), m_Context, this);
        await();

        assertEquals("success", m_Answer);
        // A sheet for each dish, and one for the remark.
        m_Printer.awaitCuts(3);
        assertEquals(3, m_Printer.cuts());
    }

    @Test
    public void nonPrintableCategoriesAreLeftOut() throws Exception {
        // Category "20" is the one tea was built with, so tea is left out and the noodles stay.
        // The "..." check expects an ellipsis on the ticket as well.
        printer(PrinterSetting.PRINTER_MODE_80).setNonPrintableCategory(Collections.singleton("20"));
        PrinterManager.getInstance().printOrder(order(), m_Context, this);
        await();

        String ticket = m_Printer.awaitCuts(1);
        assertTrue(ticket.contains("Beef noodles"));
        assertFalse(ticket.contains("Tea "));
        assertTrue(ticket.contains("..."));
    }

    @Test
    public void cashierReceiptShowsPaymentAndChange() throws Exception {
        printer(PrinterSetting.PRINTER_MODE_80).setCashier(true);
        JDDD_Order order = order();
        order.setPaid(true);
        order.setPayTypeName("Cash");
        order.setPayAmount(50);
        PrinterManager.getInstance().printOrderForCashier(order, m_Context, this);
        await();

        String ticket = m_Printer.awaitCuts(1);
        assertTrue(ticket.contains("Cash paid"));
        assertTrue(ticket.contains("50.00"));
        // The change: 50.00 paid less the 37.40 total.
        assertTrue(ticket.contains("12.60"));
    }

    @Test
    public void noActivePrinterIsInactive() throws Exception {
        // No slot has been switched on in this test, so there is no printer to use.
        PrinterManager.getInstance().printOrder(order(), m_Context, this);
        await();
        assertEquals("inactive", m_Answer);

        // A printer that is on but only for cashier prints does not take a cashier-less print.
        m_Answer = null;
        // Slot 1 is on but its cashier flag is not set, so printOrderForCashier still finds no
        // printer and answers inactive.
        printer(PrinterSetting.PRINTER_MODE_80);
        PrinterManager.getInstance().printOrderForCashier(order(), m_Context, this);
        await();
        assertEquals("inactive", m_Answer);
    }

    @Test
    public void unreachablePrinterFailsAndIsBroadcast() throws Exception {
        m_Printer.close();
        printer(PrinterSetting.PRINTER_MODE_80);
        // A one-element array lets the anonymous receiver hand the message back to the test.
        String[] failure = new String[1];
        LocalBroadcastManager.getInstance(m_Context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // LocalBroadcastManager posts delivery to the main looper, so this runs during
                // await's idling.
                failure[0] = intent.getStringExtra("extra.printFailureMsg");
            }
        }, new IntentFilter("event.print.failure"));

        PrinterManager.getInstance().printOrder(order(), m_Context, this);
        await();

        assertEquals("failure 127.0.0.1", m_Answer);
        assertTrue(failure[0].contains("IP:127.0.0.1"));
        assertTrue(failure[0].contains("T5"));
    }

    @Test
    public void aFreedListenerHearsNothing() throws Exception {
        printer(PrinterSetting.PRINTER_MODE_80);
        PrinterManager.getInstance().printOrder(order(), m_Context, this);
        // The listener is freed right after the print starts, before the main looper has been
        // idled, so no callback has reached it yet.
        PrinterManager.getInstance().freeListener(this);
        // The sleep gives the print time to finish. Idling afterwards runs whatever was posted,
        // and m_Answer must still be null.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, m_Answer);
    }

    @Override
    public void onPrinterConnectFailure(String ip) {
        m_Answer = "failure " + ip;
    }

    @Override
    public void onPrinterInactive() {
        m_Answer = "inactive";
    }

    @Override
    public void onPrinterPrintSuccess() {
        m_Answer = "success";
    }
}
