/*
 * Feeds hand-written JSON answers straight into syncConfig of the display, function and spec sync
 * requests, then reads back what they stored through CommonUtils, FileUtils, SurchargeManager,
 * PaymentMethodManager and DBManager. Each test first puts known values in place, so a value that
 * survives or changes after one syncConfig call shows which rule applied. Each request gets the
 * application context and a null second argument, since only syncConfig is called.
 */
package com.selnetra.http.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.selnetra.SyncTestSupport;
import com.selnetra.bean.CategoryDisplaySettingObj;
import com.selnetra.bean.SurchargeSetting;
import com.selnetra.core.utils.FileUtils;
import com.selnetra.db.DBManager;
import com.selnetra.domain.model.PaymentMethod;
import com.selnetra.manager.PaymentMethodManager;
import com.selnetra.manager.SurchargeManager;
import com.selnetra.utils.CommonUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/** The rules the requests apply answers by, fed answers directly. */
@RunWith(RobolectricTestRunner.class)
public class SyncRulesTest {
    private final Context m_Context = ApplicationProvider.getApplicationContext();

    @Test
    public void absentKeysLeaveSettingsAlone() throws Exception {
        // Known values are stored first so the darkMode-only answer can show that the keys it
        // lacks, dish price display and the category settings, keep their earlier values instead
        // of being reset.
        CommonUtils.setDishPriceDisplayed(false);
        CommonUtils.setDarkModeEnabled(false);
        FileUtils.saveCategoryDisplaySettingObjMap(new HashMap<>(Collections.singletonMap(5, new CategoryDisplaySettingObj())));
        new SyncConfigDisplayRequest(m_Context, null).syncConfig(new JSONObject("{\"darkMode\":1}"));
        assertTrue(CommonUtils.isDarkModeEnabled());
        assertFalse(CommonUtils.isDishPriceDisplayed());
        assertTrue(FileUtils.loadCategoryDisplaySettingObjMap().containsKey(5));

        // Slides are switched on only where there are slides.
        new SyncConfigDisplayRequest(m_Context, null).syncConfig(new JSONObject("{\"slideOn\":1}"));
        assertFalse(CommonUtils.isSlideOn());
    }

    @Test
    public void surchargesAreMatchedByPosition() throws Exception {
        // The answer is sized from the manager's own slot count, so the test holds for whatever
        // number of slots it has.
        int slots = SurchargeManager.getInstance().getSurchargeSettingList().size();
        // Element 0 is a plain string, and objects S1 to S(slots) follow it, one more element than
        // there are slots.
        StringBuilder list = new StringBuilder("[\"not an object\"");
        for (int i = 1; i <= slots; i++) {
            list.append(",{\"surchargeOn\":1,\"surchargeName\":\"S").append(i).append("\",\"surchargeValue\":").append(i).append('}');
        }
        new SyncConfigFunctionRequest(m_Context, null).syncConfig(new JSONObject("{\"surchargeList\":" + list + "]}"));

        List<SurchargeSetting> settings = SurchargeManager.getInstance().getSurchargeSettingList();
        assertEquals(slots, settings.size());
        // Matching is by index: slot 0 got the string and stays off, and slot 1 got S1. With 4
        // slots, the last slot, 3, got S3 with rate 3, while S4 had no slot and was dropped.
        assertFalse(settings.get(0).isOn());
        assertEquals("S1", settings.get(1).getName());
        assertEquals(slots - 1, settings.get(slots - 1).getRate(), 0.001);
    }

    @Test
    public void paymentTypesOutsideZeroToThreeAreDropped() throws Exception {
        new SyncConfigFunctionRequest(m_Context, null).syncConfig(new JSONObject("{\"payMethods\":["
                + "{\"payMethodType\":1,\"payMethodName\":\"Card\",\"payMethodOn\":1},"
                + "{\"payMethodType\":5,\"payMethodName\":\"Gold\"},"
                + "{\"payMethodType\":-1,\"payMethodName\":\"Debt\"},"
                + "{\"payMethodType\":3,\"payMethodName\":\"Voucher\"}]}"));

        List<PaymentMethod> methods = PaymentMethodManager.getInstance().getPaymentMethodList();
        // Types 5 and -1 fall outside 0 to 3 and are left out. The sequence numbers count only the
        // kept methods in order, so Voucher gets 2, not its list position 4.
        assertEquals(2, methods.size());
        assertEquals("Card", methods.get(0).getName());
        assertEquals(1, methods.get(0).getSeq());
        assertEquals("Voucher", methods.get(1).getName());
        assertEquals(2, methods.get(1).getSeq());
    }

    @Test
    public void unknownDishesAreSkippedAndSelectabilityIsReset() throws Exception {
        SyncTestSupport.addDish(7, 3, "Tea");
        DBManager db = DBManager.getInstance();
        // A selectability entry for 30 is stored on dish 7 beforehand, so the sync is seen to
        // replace it rather than add to it.
        db.updateDishTasteSelectable(java.util.Collections.singletonList(new DBManager.DishTasteSelectability(7, 30, 1)));

        new SyncConfigSpecRequest(m_Context, null).syncConfig(new JSONObject("{\"itemList\":["
                + "{\"itemId\":7,\"specList\":[31,0]},"
                + "{\"itemId\":99,\"specList\":[40],\"specGrpList\":[{\"specGrpName\":\"Size\"}]}]}"));

        // Only 31 remains: the earlier 30 is cleared, and the 0 in the answer's spec list is not
        // kept.
        assertEquals(java.util.Collections.singletonList(31), db.getDishSelectabilityList(7));
        // Item 99 has no stored dish, so neither its spec list nor its spec group is written.
        assertTrue(db.getDishSelectabilityList(99).isEmpty());
        assertTrue(db.getTasteGroups(99).isEmpty());
    }
}
