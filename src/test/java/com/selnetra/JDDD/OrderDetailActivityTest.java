/*
 * Drives the order detail screen under Robolectric the way a user reaches it, through a row of the
 * history screen, then checks both the text on screen and the order stored through DBManager.
 * setUp stores one fixture order before each test. openFromHistory builds the history screen,
 * clicks the first row's details button and builds the detail screen from the captured intent.
 * returnToHistory feeds the detail screen's result back so the history list can be checked again.
 * Dialogs are found as the latest one shown, so each step must run after the click that opens its
 * dialog, and background work such as printing is awaited through waitFor.
 */
package com.selnetra.JDDD;

import static com.selnetra.Orders.daysAgo;
import static com.selnetra.Orders.order;
import static com.selnetra.Orders.store;
import static com.selnetra.Orders.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.selnetra.EasyOrder;
import com.selnetra.Orders;
import com.selnetra.TestPrinter;
import com.selnetra.bean.JDDD_Dish;
import com.selnetra.bean.JDDD_Order;
import com.selnetra.bean.JDDD_Surcharge;
import com.selnetra.core.utils.FileUtils;
import com.selnetra.db.DBManager;
import com.selnetra.utils.CommonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/** The detail screen, opened from the history list's details button. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailActivityTest {
    /**
     * Set by openFromHistory and needed later by returnToHistory to receive the detail screen's
     * result.
     */
    private OrderHistoryActivity m_History;
    private OrderDetailActivity m_Detail;
    /**
     * The fixture as stored; its database ID is how the tests read back what the screen saved.
     */
    private JDDD_Order m_Order;

    @Before
    public void setUp() {
        // Storage has to be ready before the order is stored just below.
        Orders.mountStorage();
        // The pay and discount tests rely on these being on for every test.
        CommonUtils.setPaymentEnabled(true);
        CommonUtils.setDiscountFunctionEnabled(true);
        // Two dishes at 10: 2 and 8 of them, 100 in all.
        m_Order = store(order("A", "T1", daysAgo(0, "10:00:00"), 2, 8));
    }

    private void openFromHistory() throws InterruptedException {
        m_History = Robolectric.buildActivity(OrderHistoryActivity.class).setup().get();
        ListView historyList = m_History.findViewById(R.id.lv_order_history);
        // Rows are only built once the list shows, so the click waits for it.
        waitFor(() -> historyList.getVisibility() == View.VISIBLE);
        // Row 0 must be the order under test. The tests that add an order rely on the newest
        // coming first: yesterday's T2 after today's T1, and the 11:00 tea order before T1.
        historyList.getAdapter().getView(0, null, historyList).findViewById(R.id.btn_details).performClick();
        // Robolectric only records the history screen's start, so the detail screen is built by
        // hand from that same intent and gets the same extras.
        Intent intent = shadowOf(m_History).getNextStartedActivity();
        m_Detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
    }

    /** Back to the history screen with the detail screen's result. */
    private void returnToHistory() {
        // Finishing shows the screen closed itself, which is when its result code and intent are
        // final.
        assertTrue(m_Detail.isFinishing());
        // Delivers that result to the history screen as its activity result, so the history screen
        // can refresh its list.
        shadowOf(m_History).receiveResult(new Intent(m_History, OrderDetailActivity.class),
                shadowOf(m_Detail).getResultCode(), shadowOf(m_Detail).getResultIntent());
    }

    /**
     * Builds a fresh row view on each call, so tests call it again after a click to see the
     * updated values.
     */
    private View dishRow(int position) {
        ListView list = m_Detail.findViewById(R.id.order_dish_lv);
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private String detailText(int id) {
        return text(m_Detail.getWindow().getDecorView(), id);
    }

    private static void idle() {
        // Runs the tasks posted to the main looper, so whatever a dialog button triggers is done
        // before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle();
    }

    private static AlertDialog latestAlert() {
        // Fails with a cast error if the latest dialog is a plain Dialog, which is why the printer
        // test checks the type first.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void showsTheOrder() throws Exception {
        m_Order.setDiscountPrice(90);
        // The two surcharges add 12. The totals below are therefore 90 + 12 = 102 with the
        // discount and 100 + 12 = 112 without it.
        Orders.withSurcharges(m_Order, new JDDD_Surcharge("Service", 0, 10), new JDDD_Surcharge("Box", 2, -1));
        DBManager.getInstance().updateOrder(m_Order);
        openFromHistory();

        // Row 0 is the first fixture dish: 2 at $10 make $20, and Mild comes from the fixture.
        View row = dishRow(0);
        assertEquals("1", text(row, R.id.tv_serial_num));
        assertEquals("Dish 1", text(row, R.id.order_name_text));
        assertEquals("$10", text(row, R.id.order_price_text));
        assertEquals("2", text(row, R.id.tv_item_count));
        assertEquals("Mild", text(row, R.id.order_taste_tv));
        assertEquals("$20", text(row, R.id.order_total_tv));
        assertEquals("$102", detailText(R.id.tv_total_price));
        assertEquals("$112", detailText(R.id.tv_total_price_org));
        assertEquals("12", detailText(R.id.tv_surcharge));
        assertEquals("T1", ((TextView) m_Detail.findViewById(R.id.btn_table_num)).getText().toString());
        assertTrue(m_Detail.findViewById(R.id.btn_pay).isShown());
        assertTrue(m_Detail.findViewById(R.id.btn_print).isShown());
        assertTrue(m_Detail.findViewById(R.id.btn_merge).isShown());

        m_Detail.findViewById(R.id.layout_surcharge).performClick();
        // Clicking the surcharge area shows a popup whose content is a TextView with one line per
        // surcharge.
        TextView tooltip = (TextView) shadowOf(m_Detail.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("Service: $10\nBox: $2", tooltip.getText().toString());
    }

    @Test
    public void editingCountsUpdatesTheTotals() throws Exception {
        m_Order.setDiscountPrice(90);
        DBManager.getInstance().updateOrder(m_Order);
        openFromHistory();
        // Edit mode shows the count buttons and fields used below.
        m_Detail.findViewById(R.id.btn_edit).performClick();

        dishRow(0).findViewById(R.id.btn_increment).performClick();
        assertEquals("3", text(dishRow(0), R.id.tv_item_count));
        assertEquals("$30", text(dishRow(0), R.id.order_total_tv));
        // 3 × 10 + 8 × 10 = 110. Once counts change, the discounted total gives way to the full
        // sum and the original-total line hides.
        assertEquals("$110", detailText(R.id.tv_total_price));
        assertFalse(m_Detail.findViewById(R.id.tv_total_price_org).isShown());

        dishRow(0).findViewById(R.id.btn_decrement).performClick();
        // Back to 2 gives 20 + 80 = 100.
        assertEquals("$100", detailText(R.id.tv_total_price));

        // Typed counts are clamped: 0 becomes 1 and 12000 becomes 9999, making 9999 × 10 = 99990.
        typeCount(0, "0");
        assertEquals("1", text(dishRow(0), R.id.tv_item_count));
        typeCount(0, "12000");
        assertEquals("9999", text(dishRow(0), R.id.tv_item_count));
        assertEquals("$99990", text(dishRow(0), R.id.order_total_tv));

        // Down to 0 removes the dish; the last dish asks to delete the order instead.
        typeCount(0, "1");
        dishRow(0).findViewById(R.id.btn_decrement).performClick();
        // The dish brought down to 0 is removed, leaving the one with 8.
        assertEquals(1, ((ListView) m_Detail.findViewById(R.id.order_dish_lv)).getAdapter().getCount());
        dishRow(0).findViewById(R.id.cell_delete_btn).performClick();
        // Deleting the only dish left asks about deleting the whole order.
        assertEquals(m_Detail.getString(R.string.tip_delete_order), shadowOf(latestAlert()).getMessage().toString());
    }

    private void typeCount(int position, String count) {
        View row = dishRow(position);
        EditText field = row.findViewById(R.id.et_item_count);
        field.setText(count);
        // Robolectric moves no focus on its own, so the listener is called with focus lost; that
        // is when the screen takes the typed count.
        field.getOnFocusChangeListener().onFocusChange(field, false);
    }

    @Test
    public void discountBackAndSaveShowsInTheHistory() throws Exception {
        openFromHistory();
        m_Detail.findViewById(R.id.btn_discount).performClick();
        Dialog discount = ShadowDialog.getLatestDialog();
        ((EditText) discount.findViewById(R.id.et_dialog_input)).setText("90");
        discount.findViewById(R.id.btn_ok).performClick();
        assertEquals("$90", detailText(R.id.tv_total_price));
        assertEquals("$100", detailText(R.id.tv_total_price_org));

        // Back with an unsaved change asks whether to save.
        m_Detail.onBackPressed();
        AlertDialog save = latestAlert();
        assertEquals(m_Detail.getString(R.string.tip_modify_order), shadowOf(save).getMessage().toString());
        // On this dialog the negative button is the one that saves, as the stored 90 shows.
        press(save, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(90f, DBManager.getInstance().getOrder(m_Order.getDatabaseID()).getDiscountPrice(), 0.001);

        // The history row shows the saved discount only after the result comes back.
        returnToHistory();
        ListView historyList = m_History.findViewById(R.id.lv_order_history);
        View row = historyList.getAdapter().getView(0, null, historyList);
        assertEquals("$90", text(row, R.id.tv_discount_price));
    }

    @Test
    public void discountDialogLeftAsOpenedGivesNoDiscount() throws Exception {
        // 3 x 2.20: the total is the float 6.6000004, shown as 6.6.
        JDDD_Order tea = store(new JDDD_Order("B", "T2", daysAgo(0, "11:00:00"),
                new ArrayList<>(Arrays.asList(new JDDD_Dish(1, 1, "Tea", "", 2.2f, 3, null))), new ArrayList<>(), false));
        openFromHistory();
        m_Detail.findViewById(R.id.btn_discount).performClick();
        // OK is pressed with the input left as the dialog opened it.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertEquals("$6.6", detailText(R.id.tv_total_price));
        // No original-total line is shown, so nothing counts as a discount.
        assertFalse(m_Detail.findViewById(R.id.tv_total_price_org).isShown());

        m_Detail.onBackPressed();
        press(latestAlert(), DialogInterface.BUTTON_NEGATIVE);
        // After saving, the stored discount stays at exactly -1, the value the order carries with
        // no discount set.
        assertEquals(-1f, DBManager.getInstance().getOrder(tea.getDatabaseID()).getDiscountPrice(), 0);
    }

    @Test
    public void deletingTheOrderDropsItFromTheHistory() throws Exception {
        // A second, older order, so the history still has a row after the deletion.
        store(order("B", "T2", daysAgo(1, "10:00:00"), 1));
        openFromHistory();
        m_Detail.findViewById(R.id.btn_edit).performClick();
        m_Detail.findViewById(R.id.btn_del_all).performClick();
        // The negative button confirms the deletion here.
        press(latestAlert(), DialogInterface.BUTTON_NEGATIVE);

        assertNull(DBManager.getInstance().getOrder(m_Order.getDatabaseID()));
        returnToHistory();
        ListView historyList = m_History.findViewById(R.id.lv_order_history);
        // Only yesterday's T2 order remains.
        assertEquals(1, historyList.getAdapter().getCount());
        assertEquals("T2", text(historyList.getAdapter().getView(0, null, historyList), R.id.tv_tab_no));
    }

    private void pay() {
        m_Detail.findViewById(R.id.btn_pay).performClick();
        Dialog payment = ShadowDialog.getLatestDialog();
        ((EditText) payment.findViewById(R.id.et_dialog_input)).setText("120");
        payment.findViewById(R.id.btn_ok).performClick();
    }

    @Test
    public void payingStoresThePaidOrder() throws Exception {
        openFromHistory();
        pay();

        JDDD_Order stored = DBManager.getInstance().getOrder(m_Order.getDatabaseID());
        assertTrue(stored.isPaid());
        // The stored payment type is Cash, though no type was chosen in the dialog.
        assertEquals("Cash", stored.getPayTypeName());
        assertEquals(120f, stored.getPayAmount(), 0.001);
        assertEquals(m_Detail.getString(R.string.payment_is_paid), ((TextView) m_Detail.findViewById(R.id.btn_pay)).getText().toString());
        // A paid order can no longer be merged.
        assertFalse(m_Detail.findViewById(R.id.btn_merge).isShown());
    }

    private void typeTableCode(String code) {
        m_Detail.findViewById(R.id.btn_table_num).performClick();
        AlertDialog input = latestAlert();
        ((EditText) shadowOf(input).getView()).setText(code);
        // Here the positive button applies the code.
        press(input, DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void aPaymentThatCannotBeStoredLeavesTheOrderUnpaid() throws Exception {
        openFromHistory();
        // Changes the table code first, so the screen has an unsaved change to offer later.
        typeTableCode("T7");
        // The stored row is gone (deleted elsewhere), so the payment's update fails.
        DBManager.getInstance().deleteOrder(m_Order);
        pay();
        // The failed update is reported in an alert.
        assertEquals(m_Detail.getString(R.string.prompt_submit_failure), shadowOf(latestAlert()).getMessage().toString());

        // Still unpaid, so still editable: Back offers to save the changed table code.
        m_Detail.onBackPressed();
        assertEquals(m_Detail.getString(R.string.tip_modify_order), shadowOf(latestAlert()).getMessage().toString());
    }

    @Test
    public void payingAsksTheSecurityCodeWhenProtected() throws Exception {
        // A code alone is not enough. The place-order protection flag, stored under pw_ plus the
        // enum name, turns the check on, and it also covers payment.
        EasyOrder.getInstance().getSettings().edit().putString(EasyOrder.KEY_SECURITY_CODE, "1234")
                .putBoolean("pw_" + CommonUtils.PW_PROTECTION.PW_PROTECTION_PLACE_ORDER.name(), true).commit();
        openFromHistory();
        pay();
        AlertDialog password = latestAlert();
        ((EditText) shadowOf(password).getView()).setText("9999");
        press(password, DialogInterface.BUTTON_NEGATIVE);
        // A wrong code leaves the order unpaid and asks again with a toast.
        assertEquals(m_Detail.getString(R.string.input_pwd_again), ShadowToast.getTextOfLatestToast());
        assertFalse(DBManager.getInstance().getOrder(m_Order.getDatabaseID()).isPaid());

        // The password dialog is opened again through pay, not retried in place.
        pay();
        password = latestAlert();
        ((EditText) shadowOf(password).getView()).setText("1234");
        press(password, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(DBManager.getInstance().getOrder(m_Order.getDatabaseID()).isPaid());
    }

    @Test
    public void payingInAnotherModeStoresNothing() throws Exception {
        // The mode is written before the screens are built. With it set to 1, the payment goes
        // through the dialog but the stored order stays unpaid.
        EasyOrder.getInstance().getSettings().edit().putInt(EasyOrder.KEY_SYSTEM_MODE, 1).commit();
        openFromHistory();
        pay();
        assertFalse(DBManager.getInstance().getOrder(m_Order.getDatabaseID()).isPaid());
    }

    @Test
    public void printingAsksTheSecurityCodeWhenProtected() throws Exception {
        EasyOrder.getInstance().getSettings().edit().putString(EasyOrder.KEY_SECURITY_CODE, "1234")
                .putBoolean("pw_" + CommonUtils.PW_PROTECTION.PW_PROTECTION_PLACE_ORDER.name(), true).commit();
        CommonUtils.getPrinterSetting(1).setOn(true);
        CommonUtils.getPrinterSetting(1).setPrinterIP("127.0.0.1");
        // try-with-resources closes the test printer when the test ends, whether it passes or
        // fails.
        try (TestPrinter printer = new TestPrinter()) {
            openFromHistory();
            m_Detail.findViewById(R.id.btn_print).performClick();
            AlertDialog password = latestAlert();
            ((EditText) shadowOf(password).getView()).setText("9999");
            press(password, DialogInterface.BUTTON_NEGATIVE);
            assertEquals(m_Detail.getString(R.string.input_pwd_again), ShadowToast.getTextOfLatestToast());
            // Gives a job time to arrive, so the empty text shows that nothing was printed.
            Thread.sleep(300);
            assertEquals("", printer.text());

            m_Detail.findViewById(R.id.btn_print).performClick();
            password = latestAlert();
            ((EditText) shadowOf(password).getView()).setText("1234");
            press(password, DialogInterface.BUTTON_NEGATIVE);
            // Printing finishes in the background, so the success toast is awaited rather than
            // checked at once.
            waitFor(() -> m_Detail.getString(R.string.print_succeed).equals(ShadowToast.getTextOfLatestToast()));
            // One cut marks one finished ticket, and that ticket names the table T1.
            assertTrue(printer.awaitCuts(1).contains("T1"));
        }
    }

    @Test
    public void printingOnAPrinter() throws Exception {
        try (TestPrinter printer = new TestPrinter()) {
            com.selnetra.bean.PrinterSetting slot = CommonUtils.getPrinterSetting(1);
            slot.setOn(true);
            slot.setPrinterIP("127.0.0.1");
            openFromHistory();
            m_Detail.findViewById(R.id.btn_print).performClick();
            waitFor(() -> m_Detail.getString(R.string.print_succeed).equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(printer.awaitCuts(1).contains("T1"));
        }
    }

    @Test
    public void withoutAPrinterThePrinterScreenIsOfferedAndPrintsOnReturn() throws Exception {
        try (TestPrinter printer = new TestPrinter()) {
            openFromHistory();
            m_Detail.findViewById(R.id.btn_print).performClick();
            // The prompt may come after the click returns, and the type check keeps latestAlert's
            // cast from failing.
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && latestAlert().isShowing());
            assertEquals(m_Detail.getString(R.string.tip_printer), shadowOf(latestAlert()).getMessage().toString());
            // The negative button opens the printer settings screen.
            press(latestAlert(), DialogInterface.BUTTON_NEGATIVE);

            ShadowActivityResult settings = new ShadowActivityResult(m_Detail);
            assertEquals(SettingPrinterActivity.class.getName(), settings.m_Intent.getComponent().getClassName());
            // Built from that intent, so the settings screen runs as the detail screen launched
            // it.
            ActivityController<SettingPrinterActivity> screen = Robolectric.buildActivity(SettingPrinterActivity.class, settings.m_Intent).setup();
            ((ToggleButton) screen.get().findViewById(R.id.tBtn_printer_on)).setChecked(true);
            ((EditText) screen.get().findViewById(R.id.et_printer_ip)).setText("127.0.0.1");
            screen.get().findViewById(R.id.btn_save).performClick();
            // 22 is the code the settings screen finishes with after saving.
            assertEquals(22, shadowOf(screen.get()).getResultCode());

            // Handing that code back makes the detail screen print to the printer just saved.
            shadowOf(m_Detail).receiveResult(settings.m_Intent, 22, null);
            waitFor(() -> m_Detail.getString(R.string.print_succeed).equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(printer.awaitCuts(1).contains("T1"));
        }
    }

    /** The activity the detail screen started for a result. */
    private static final class ShadowActivityResult {
        final Intent m_Intent;

        ShadowActivityResult(Activity activity) {
            // getNextStartedActivityForResult takes the entry off Robolectric's queue, so it can
            // be read only once.
            m_Intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        }
    }

    @Test
    public void tableCodeRemarkAndMerge() throws Exception {
        openFromHistory();
        typeTableCode("T7");
        assertEquals("T7", ((TextView) m_Detail.findViewById(R.id.btn_table_num)).getText().toString());

        // Fixed table mode with saved tables turns the table button into a pick list.
        CommonUtils.setFixedTableNum(true);
        FileUtils.saveDefaultTables(Arrays.asList("A1", "A2"));
        m_Detail.findViewById(R.id.btn_table_num).performClick();
        // Item 1 is the second table, A2.
        shadowOf(latestAlert()).clickOnItem(1);
        assertEquals("A2", ((TextView) m_Detail.findViewById(R.id.btn_table_num)).getText().toString());

        m_Detail.findViewById(R.id.btn_remark).performClick();
        Dialog remark = ShadowDialog.getLatestDialog();
        ((EditText) remark.findViewById(R.id.et_dialog_input)).setText("Window seat");
        remark.findViewById(R.id.btn_ok).performClick();

        m_Detail.findViewById(R.id.btn_merge).performClick();
        // Merge only starts the merge screen; nothing is merged here.
        assertEquals(OrderMergeActivity.class.getName(),
                shadowOf(m_Detail).getNextStartedActivity().getComponent().getClassName());

        m_Detail.onBackPressed();
        // Saving stores both the picked table and the remark, as the checks below show.
        press(latestAlert(), DialogInterface.BUTTON_NEGATIVE);
        JDDD_Order stored = DBManager.getInstance().getOrder(m_Order.getDatabaseID());
        assertEquals("A2", stored.getTableCode());
        assertEquals("Window seat", stored.getRemark());
    }
}
