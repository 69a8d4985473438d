/*
 * Sets settings on this device, captures the local server's reply for one sync path, clears the
 * settings with forgetSettings while keeping the menu, then applies the reply through the matching
 * sync request and checks that the values returned. setUp starts the file server on port 7080;
 * apply stops it and briefly serves the captured reply there. tearDown's stopServer waits until
 * the server reports stopped. The last test turns the file server setting off and expects every
 * sync path to answer with result_code 405, and a refused sync to leave settings untouched.
 */
package com.selnetra.http.request;

import static com.selnetra.SyncTestSupport.addDish;
import static com.selnetra.SyncTestSupport.apply;
import static com.selnetra.SyncTestSupport.forgetSettings;
import static com.selnetra.SyncTestSupport.get;
import static com.selnetra.SyncTestSupport.listener;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.selnetra.SyncTestSupport;
import com.selnetra.bean.CategoryDisplaySettingObj;
import com.selnetra.bean.CategorySettingObj;
import com.selnetra.bean.PrinterSetting;
import com.selnetra.bean.SettingsGroup;
import com.selnetra.bean.SurchargeSetting;
import com.selnetra.bean.TasteGroupObj;
import com.selnetra.bean.TasteObj;
import com.selnetra.core.utils.FileUtils;
import com.selnetra.data.local.DishSetting;
import com.selnetra.data.local.datasource.LocalDishSettingDataSource;
import com.selnetra.db.DBManager;
import com.selnetra.domain.model.PaymentMethod;
import com.selnetra.feature.slideshow.domain.SlideService;
import com.selnetra.manager.PaymentMethodManager;
import com.selnetra.manager.SurchargeManager;
import com.selnetra.utils.CommonUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/** Each pair: the local server's answer for settings X, applied where other settings were held. */
@RunWith(RobolectricTestRunner.class)
public class ConfigSyncTest {
    /**
     * The context every sync request under test is built with.
     */
    private final Context m_Context = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() throws Exception {
        // Every test but the last captures a reply from the running server before apply stops it.
        SyncTestSupport.startFileServer();
    }

    @After
    public void tearDown() throws Exception {
        // Waits until the local server reports stopped before the next test starts it again.
        SyncTestSupport.stopServer();
    }

    @Test
    public void displaySettingsSync() throws Exception {
        // Puts dish 1 in category 5, the category whose display setting is saved below.
        addDish(1, 5, "Soup");
        CommonUtils.setDishPriceDisplayed(false);
        CommonUtils.setDarkModeEnabled(true);
        CommonUtils.setThemeColor("#123456");
        CommonUtils.setMenuDisplayMode(5);
        // The waiting time is read back as an index: 120 gives getSlideWaitingTimeIdx() of 2,
        // checked after the sync.
        SlideService.setWaitingTime(120);
        CategoryDisplaySettingObj category = new CategoryDisplaySettingObj();
        category.setMenuDisplayMode(2);
        category.setDisplayMenuDesc(false);
        FileUtils.saveCategoryDisplaySettingObjMap(new HashMap<>(Collections.singletonMap(5, category)));
        // Captured while this device's settings are in place; everything after forgetSettings
        // comes only from this reply.
        String reply = get("/sync.display");

        forgetSettings();
        // apply returns the listener's success flag, so a failed sync fails here before any value
        // is checked.
        assertTrue(apply(new SyncConfigDisplayRequest(m_Context, listener()), reply));

        assertFalse(CommonUtils.isDishPriceDisplayed());
        assertTrue(CommonUtils.isDarkModeEnabled());
        assertEquals("#123456", CommonUtils.getThemeColor());
        assertEquals(5, CommonUtils.getMenuDisplayMode());
        assertEquals(2, CommonUtils.getSlideWaitingTimeIdx());
        CategoryDisplaySettingObj synced = FileUtils.loadCategoryDisplaySettingObjMap().get(5);
        assertEquals(2, synced.getMenuDisplayMode());
        assertFalse(synced.isDisplayMenuDesc());
    }

    @Test
    public void functionSettingsSync() throws Exception {
        CommonUtils.setOrderFunctionEnabled(false);
        CommonUtils.setQuickAddEnabled(true);
        CommonUtils.setHideTotalEnabled(true);
        // Edits the first surcharge slot: on, named "Service", type 1, rate 10.
        SurchargeSetting surcharge = SurchargeManager.getInstance().getSurchargeSettingList().get(0);
        surcharge.setIsOn(true);
        surcharge.setName("Service");
        surcharge.setType(1); // a rate
        surcharge.setRate(10);
        SurchargeManager.getInstance().updateSurchargeSetting(surcharge);
        FileUtils.saveDefaultTables(Arrays.asList("A1", "A2"));
        // The states run parallel to the tables: A1 is true and A2 is false.
        FileUtils.saveDefaultTableStateList(Arrays.asList(true, false));
        FileUtils.saveDefaultSearchKeywords(Collections.singletonList("noodle"));
        FileUtils.saveDefaultRemarkTags(Collections.singletonList("no ice"));
        // The symbol set with state 2 must be the one getCurrencySymbol returns after the sync.
        CommonUtils.setCurrencySymbolState(2, "€");
        PaymentMethod card = new PaymentMethod();
        card.setOn(true);
        card.setType(1);
        card.setName("Card");
        PaymentMethodManager.getInstance().updatePaymentMethods(Collections.singletonList(card));
        // Reply captured with one payment method, "Card".
        String reply = get("/sync.function");

        forgetSettings();
        assertTrue(apply(new SyncConfigFunctionRequest(m_Context, listener()), reply));

        assertFalse(CommonUtils.isOrderFunctionEnabled());
        assertTrue(CommonUtils.isQuickAddEnabled());
        assertTrue(CommonUtils.isHideTotalEnabled());
        SurchargeSetting synced = SurchargeManager.getInstance().getSurchargeSettingList().get(0);
        assertTrue(synced.isOn());
        assertEquals("Service", synced.getName());
        assertEquals(10f, synced.getRate(), 0.001);
        assertEquals(Arrays.asList("A1", "A2"), FileUtils.loadDefaultTables());
        assertEquals(Arrays.asList(true, false), FileUtils.loadDefaultTableStateList());
        assertEquals(Collections.singletonList("noodle"), FileUtils.loadDefaultSearchKeywords());
        assertEquals(Collections.singletonList("no ice"), FileUtils.loadDefaultRemarkTags());
        assertEquals("€", CommonUtils.getCurrencySymbol());
        List<PaymentMethod> methods = PaymentMethodManager.getInstance().getPaymentMethodList();
        // Exactly one method after the sync: the synced list replaces what was there.
        assertEquals(1, methods.size());
        assertEquals("Card", methods.get(0).getName());
    }

    @Test
    public void allNinePrinterSlotsSync() throws Exception {
        // Gives each slot its own values. For example, slot 5 is on (5 % 2 == 1), has mode 2 (5 %
        // 3), IP "printer5.local" and non-printable category "5".
        for (int id = 1; id <= 9; id++) {
            PrinterSetting printer = CommonUtils.getPrinterSetting(id);
            printer.setOn(id % 2 == 1);
            printer.setPrinterIP("printer" + id + ".local");
            printer.setMode(id % 3);
            printer.setAutoPrintUpdatedOrder(true);
            printer.setNonPrintableCategory(new HashSet<>(Collections.singletonList(String.valueOf(id))));
        }
        String reply = get("/sync.printer");

        forgetSettings();
        assertTrue(apply(new SyncConfigPrinterRequest(m_Context, listener()), reply));

        // Checking every slot by its own id shows no slot is shifted into another or merged with
        // it.
        for (int id = 1; id <= 9; id++) {
            PrinterSetting printer = CommonUtils.getPrinterSetting(id);
            assertEquals(id % 2 == 1, printer.isOn());
            assertEquals("printer" + id + ".local", printer.getPrinterIP());
            assertEquals(id % 3, printer.getMode());
            assertTrue(printer.isAutoPrintUpdatedOrder());
            assertEquals(Collections.singleton(String.valueOf(id)), printer.getNonPrintableCategory());
        }
    }

    @Test
    public void itemSettingsAndSavedFilesSync() throws Exception {
        // Dish 7 in category 3 matches the keys "7" and 3 used in the settings below.
        addDish(7, 3, "Tea");
        saveItemSettings();
        SettingsGroup<String, DishSetting> dishFile = new SettingsGroup<>();
        dishFile.setName("Lunch");
        dishFile.setCreatedTime("2026-12-01 10:00:00");
        dishFile.setSettingsMap(new HashMap<>(Collections.singletonMap("7", hiddenDish())));
        // Saves one named dish-settings file holding the hidden dish.
        LocalDishSettingDataSource.saveDishSettings(Collections.singletonList(dishFile));
        SettingsGroup<Integer, CategorySettingObj> categoryFile = new SettingsGroup<>();
        categoryFile.setName("Evening");
        categoryFile.setSelectable(true);
        categoryFile.setSeq(4);
        categoryFile.setSettingsMap(new HashMap<>(Collections.singletonMap(3, hiddenCategory())));
        // Saves one category-settings file: selectable, sequence 4, with category 3 hidden.
        FileUtils.saveCategorySettings(Collections.singletonList(categoryFile));
        String reply = get("/sync.item");

        forgetSettings();
        assertTrue(apply(new SyncConfigItemRequest(m_Context, listener()), reply));

        // The current settings come back, and so do the saved files checked next.
        assertItemSettings();
        SettingsGroup<String, DishSetting> syncedDishFile = LocalDishSettingDataSource.loadDishSettings().get(0);
        assertEquals("Lunch", syncedDishFile.getName());
        assertTrue(syncedDishFile.getSettingsMap().get("7").m_IsHidden);
        SettingsGroup<Integer, CategorySettingObj> syncedCategoryFile = FileUtils.loadCategorySettings().get(0);
        assertEquals("Evening", syncedCategoryFile.getName());
        assertTrue(syncedCategoryFile.isSelectable());
        assertEquals(4, syncedCategoryFile.getSeq());
        assertTrue(syncedCategoryFile.getSettingsMap().get(3).isHidden());
    }

    @Test
    public void currentItemSettingsSync() throws Exception {
        addDish(7, 3, "Tea");
        saveItemSettings();
        String reply = get("/sync.current.item");

        forgetSettings();
        assertTrue(apply(new SyncCurrentItemConfigRequest(m_Context, listener()), reply));

        assertItemSettings();
        // The current-item sync restores the current settings but leaves the saved dish files
        // empty, unlike /sync.item.
        assertTrue(LocalDishSettingDataSource.loadDishSettings().isEmpty());
    }

    @Test
    public void tasteGroupsAndSelectabilitySync() throws Exception {
        addDish(7, 3, "Tea");
        // Turned off on this device, while the receiving side is set on below.
        CommonUtils.setTasteSelectable(false);
        DBManager db = DBManager.getInstance();
        // Dish 7 gets tastes 11 and 12 marked selectable, read back later as the list [11, 12].
        db.updateDishTasteSelectable(Arrays.asList(new DBManager.DishTasteSelectability(7, 11, 1),
                new DBManager.DishTasteSelectability(7, 12, 1)));
        TasteGroupObj group = new TasteGroupObj();
        group.setDishId(7);
        group.setName("Sugar");
        group.setEnabled(true);
        group.setMaxSelect(1);
        db.saveTasteGroup(group);
        TasteObj taste = new TasteObj();
        taste.setTasteId(11);
        taste.setSelected(true);
        taste.setSelectable(true);
        // Links taste 11 to the group as selected and selectable; the group's id is read after
        // saveTasteGroup.
        db.updateTasteGroupTastes(group.getId(), 7, Collections.singletonList(taste));
        String reply = get("/sync.spec");

        forgetSettings();
        // Set to true before applying, so the false checked below must come from the reply.
        CommonUtils.setTasteSelectable(true);
        assertTrue(apply(new SyncConfigSpecRequest(m_Context, listener()), reply));

        assertFalse(CommonUtils.isTasteSelectable());
        // Both tastes stay listed for dish 7, in order.
        assertEquals(Arrays.asList(11, 12), db.getDishSelectabilityList(7));
        List<TasteGroupObj> groups = db.getTasteGroups(7);
        assertEquals(1, groups.size());
        assertEquals("Sugar", groups.get(0).getName());
        assertTrue(groups.get(0).isEnabled());
        List<TasteObj> tastes = db.getTastes(groups.get(0).getId());
        assertEquals(1, tastes.size());
        assertEquals(11, tastes.get(0).getTasteId());
        assertTrue(tastes.get(0).isSelected());
    }

    @Test
    public void fileServerOffRefusesWith405() throws Exception {
        // Turned off after the server started; the refusals below show the setting is read on each
        // request. The 405 comes as result_code inside the JSON body, since get would throw on an
        // HTTP error status.
        com.selnetra.EasyOrder.getInstance().getSettings().edit().putBoolean("local_file_server", false).commit();
        for (String path : new String[]{"/sync.item", "/sync.current.item", "/sync.display",
                "/sync.function", "/sync.printer", "/sync.spec"}) {
            assertEquals(405, new JSONObject(get(path)).getInt("result_code"));
        }
        // A refused sync changes nothing and reports failure.
        CommonUtils.setDishPriceDisplayed(false);
        assertFalse(SyncTestSupport.run(new SyncConfigDisplayRequest(m_Context, listener())));
        assertFalse(CommonUtils.isDishPriceDisplayed());
    }

    /**
     * Builds a fresh object on every call, so the saved value and the expected value are separate
     * instances compared with equals.
     */
    private static DishSetting hiddenDish() {
        DishSetting setting = new DishSetting();
        setting.m_Available = false;
        setting.m_IsHidden = true;
        setting.m_DiscountPrice = 8.5;
        setting.m_DisplayName = "Green tea";
        setting.m_DisplayDesc = "";
        setting.m_EditablePriceName = "";
        return setting;
    }

    private static CategorySettingObj hiddenCategory() {
        CategorySettingObj setting = new CategorySettingObj();
        setting.setHidden(true);
        setting.setDisplayName("Drinks");
        // The category links only dish 7.
        setting.setLinkedDishList(new ArrayList<>(Collections.singletonList(7)));
        return setting;
    }

    /**
     * Saves the current settings: the dish map is keyed by the string "7" and the category map by
     * the integer 3.
     */
    private static void saveItemSettings() {
        LocalDishSettingDataSource.saveDishSetting(new HashMap<>(Collections.singletonMap("7", hiddenDish())));
        FileUtils.saveCategorySettingObjMap(new HashMap<>(Collections.singletonMap(3, hiddenCategory())));
    }

    /**
     * Compares the loaded settings with freshly built ones and checks that no entry appears for
     * any other dish, such as "8".
     */
    private static void assertItemSettings() {
        Map<String, DishSetting> dishes = LocalDishSettingDataSource.loadDishSettingMap();
        assertTrue(hiddenDish().equals(dishes.get("7")));
        Map<Integer, CategorySettingObj> categories = FileUtils.loadCategorySettingObjMap();
        assertTrue(hiddenCategory().equals(categories.get(3)));
        assertNull(dishes.get("8"));
    }
}
