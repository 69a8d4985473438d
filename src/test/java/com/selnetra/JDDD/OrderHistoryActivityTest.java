/*
 * Drives the order history screen under Robolectric, using orders written straight into the app's
 * database through the Orders helpers. Each test stores its orders first, then builds the activity
 * and waits for the list to become visible, because the screen loads on worker threads and shows
 * the list only once a load finishes. Rows are read by asking the adapter for a fresh view, so
 * each check sees the current settings. Settings held in CommonUtils are changed mid-test to show
 * which ones a row reads on every bind and which ones the screen reads only when it is created.
 */
package com.selnetra.JDDD;

import static com.selnetra.Orders.daysAgo;
import static com.selnetra.Orders.order;
import static com.selnetra.Orders.store;
import static com.selnetra.Orders.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Paint;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.selnetra.EasyOrder;
import com.selnetra.Orders;
import com.selnetra.bean.JDDD_Order;
import com.selnetra.db.DBManager;
import com.selnetra.utils.CommonUtils;
import com.selnetra.utils.DateUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class OrderHistoryActivityTest {
    /**
     * The screen under test. open() replaces it, so the helpers always act on the latest instance.
     */
    private OrderHistoryActivity m_Activity;
    /**
     * Kept so rowActions can look the order up again by its database ID after the details click.
     */
    private JDDD_Order m_Unread;

    @Before
    public void setUp() {
        Orders.mountStorage();
        // Paid buttons show only while payment is enabled, as listShowsEachStoredOrder proves by
        // turning it off. Enabling it here gives every test the same starting point.
        CommonUtils.setPaymentEnabled(true);
    }

    /** Four orders: two today (one discounted and unread), one paid yesterday, one synced. */
    private void storeOrders() {
        store(order("A", "T1", daysAgo(0, "10:00:00"), 1));
        m_Unread = order("B", "T2", daysAgo(0, "11:00:00"), 2);
        m_Unread.setDiscountPrice(8);
        m_Unread.setUnread(true);
        m_Unread.setRemark("No ice");
        store(m_Unread);
        JDDD_Order paid = order("C", "T3", daysAgo(1, "12:00:00"), 3);
        paid.setPaid(true);
        paid.setPayTypeName("Cash");
        paid.setPayAmount(50);
        store(paid);
        // The final true argument marks this order as synced. Row 3 shows the lock icon for it,
        // and the statistics leave it out unless sync-all is on.
        JDDD_Order synced = new JDDD_Order("D", "T4", daysAgo(2, "13:00:00"), order("x", "", "", 4).getDishList(),
                new java.util.ArrayList<>(), true);
        synced.setUnread(false);
        store(synced);
    }

    private ListView list() {
        return m_Activity.findViewById(R.id.lv_order_history);
    }

    private void open() throws InterruptedException {
        // setup() takes the activity through create, start and resume, which begins the load; the
        // list stays hidden until that load finishes.
        m_Activity = Robolectric.buildActivity(OrderHistoryActivity.class).setup().get();
        waitForList();
    }

    private void waitForList() throws InterruptedException {
        waitFor(() -> list().getVisibility() == View.VISIBLE);
    }

    private View row(int position) {
        // A null convertView makes the adapter inflate a new row on every call, so each row()
        // reads the settings as they are now. The returned view is not the one attached to the
        // list.
        return list().getAdapter().getView(position, null, list());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static boolean shown(View row, int id) {
        return row.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private void click(int id) {
        m_Activity.findViewById(id).performClick();
    }

    @Test
    public void listShowsEachStoredOrder() throws Exception {
        storeOrders();
        open();

        assertEquals(4, list().getAdapter().getCount());
        View discounted = row(0);
        assertEquals("T2", text(discounted, R.id.tv_tab_no));
        // B's two dishes at 10 make $20. The discount price of 8 is shown beside it, and the
        // original price keeps the strike-through flag on its paint.
        assertEquals("$8", text(discounted, R.id.tv_discount_price));
        TextView original = discounted.findViewById(R.id.tv_total_price);
        assertEquals("$20", original.getText().toString());
        assertTrue((original.getPaint().getFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertTrue(shown(discounted, R.id.iv_unread));
        // The time column shows the stored timestamp unchanged, both date and time.
        assertEquals(daysAgo(0, "11:00:00"), text(discounted, R.id.tv_time));

        View plain = row(1);
        assertEquals("$10", text(plain, R.id.tv_total_price));
        assertFalse(shown(plain, R.id.tv_discount_price));
        assertFalse(shown(plain, R.id.iv_unread));
        // Only the synced order D, in row 3, shows the lock icon.
        assertFalse(shown(plain, R.id.iv_on_lock));
        // A is unpaid, so it shows the unpaid mark; C is paid, so it shows the paid button
        // instead.
        assertTrue(shown(plain, R.id.tv_unpaid));
        assertTrue(shown(row(2), R.id.btn_paid));
        assertTrue(shown(row(3), R.id.iv_on_lock));

        // The hide-total and payment settings are read each time a row is bound, so fresh rows
        // reflect them without reopening the screen.
        CommonUtils.setHideTotalEnabled(true);
        assertFalse(shown(row(1), R.id.sv_total_price));
        CommonUtils.setPaymentEnabled(false);
        assertFalse(shown(row(2), R.id.btn_paid));
        // Hiding reports takes effect only on a new screen, so the activity is opened again before
        // the statistics and hot-sale buttons are checked.
        CommonUtils.setHideReportEnabled(true);
        open();
        assertFalse(m_Activity.findViewById(R.id.btn_stat_view).isShown());
        assertFalse(m_Activity.findViewById(R.id.btn_hot_sale_view).isShown());
    }

    @Test
    public void searchByTableCode() throws Exception {
        storeOrders();
        // A second order at T2, three days old, so the search finds two matches and the full list
        // holds five orders.
        store(order("E", "T2", daysAgo(3, "09:00:00"), 1));
        open();

        click(R.id.btn_search_view);
        assertTrue(m_Activity.findViewById(R.id.layout_order_search).isShown());
        click(R.id.btn_search);
        assertEquals(m_Activity.getString(R.string.input_tab_no), ShadowToast.getTextOfLatestToast());

        ((EditText) m_Activity.findViewById(R.id.edtTxt_search)).setText("T2");
        click(R.id.btn_search);
        waitForList();
        // Only B and E share T2, so two rows remain.
        assertEquals(2, list().getAdapter().getCount());
        assertEquals("T2", text(row(0), R.id.tv_tab_no));
        assertEquals("T2", text(row(1), R.id.tv_tab_no));
        // The results start below the search bar, not under it.
        View searchBar = m_Activity.findViewById(R.id.layout_order_search);
        assertTrue(searchBar.getHeight() > 0);
        assertEquals(searchBar.getBottom(), list().getTop());

        // Pressing the search toggle again closes the search and reloads every order, so the count
        // returns to five.
        click(R.id.btn_search_view);
        waitForList();
        assertEquals(5, list().getAdapter().getCount());
    }

    /**
     * Checking a radio button fires the group's change listener, which starts a reload for that
     * period.
     */
    private void filter(int radioButton) throws InterruptedException {
        ((RadioGroup) m_Activity.findViewById(R.id.rdoGrp_filter)).check(radioButton);
        waitForList();
    }

    private String stat(int id) {
        return ((TextView) m_Activity.findViewById(id)).getText().toString();
    }

    @Test
    public void statisticsCountAndSumTheChosenDays() throws Exception {
        storeOrders();
        open();
        click(R.id.btn_stat_view);
        waitForList();
        assertTrue(m_Activity.findViewById(R.id.layout_filter).isShown());
        // All days: the synced order is left out of the figures, and there is no daily average.
        assertEquals("3", stat(R.id.tv_order_quantity));
        assertEquals("$48", stat(R.id.tv_turnover));
        assertEquals("-", stat(R.id.tv_average_turnover));

        // Today holds A and B, giving $18; over one day the average is $18.00.
        filter(R.id.rbtn_date_today);
        assertEquals(2, list().getAdapter().getCount());
        assertEquals("2", stat(R.id.tv_order_quantity));
        assertEquals("$18", stat(R.id.tv_turnover));
        assertEquals("$18.00", stat(R.id.tv_average_turnover));

        // With sync-all on, D's $40 joins the last 7 days: 4 orders and $88, and 88 / 7 = 12.571…,
        // shown as $12.57.
        CommonUtils.setSyncAllEnabled(true);
        filter(R.id.rbtn_date_last7);
        assertEquals("4", stat(R.id.tv_order_quantity));
        assertEquals("$88", stat(R.id.tv_turnover));
        assertEquals("$12.57", stat(R.id.tv_average_turnover));
    }

    /**
     * Opens the date dialog from the button, sets it to the date that many days back and confirms.
     * DateUtils returns year, month and day joined by dashes; the month is lowered by one because
     * DatePickerDialog counts months from zero. Idling the main looper lets the confirm callback
     * reach the screen.
     */
    private void pickDate(int button, int daysAgo) {
        click(button);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        String[] date = DateUtils.getDateBefore(DateUtils.getToday(), daysAgo).split("-");
        dialog.updateDate(Integer.parseInt(date[0]), Integer.parseInt(date[1]) - 1, Integer.parseInt(date[2]));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void customRangeNeedsBothDatesInOrder() throws Exception {
        storeOrders();
        open();
        click(R.id.btn_stat_view);
        waitForList();

        // With no dates picked, filtering asks for a date first.
        click(R.id.btn_date_filter);
        assertEquals(m_Activity.getString(R.string.select_date), ShadowToast.getTextOfLatestToast());

        // A start of today and an end of yesterday puts the start after the end, which is refused
        // with the date-limit toast.
        pickDate(R.id.date_start_btn, 0);
        pickDate(R.id.date_end_btn, 1);
        click(R.id.btn_date_filter);
        assertEquals(m_Activity.getString(R.string.date_limit), ShadowToast.getTextOfLatestToast());

        // Yesterday to today: both days count.
        pickDate(R.id.date_start_btn, 1);
        pickDate(R.id.date_end_btn, 0);
        click(R.id.btn_date_filter);
        waitForList();
        // A, B and C fall within the two days: 10 + 8 + 30 = $48, and 48 / 2 days = $24.00.
        assertEquals(3, list().getAdapter().getCount());
        assertEquals("3", stat(R.id.tv_order_quantity));
        assertEquals("$48", stat(R.id.tv_turnover));
        assertEquals("$24.00", stat(R.id.tv_average_turnover));
    }

    @Test
    public void filtersIncludeTheirFirstDayAndEndToday() throws Exception {
        // Bounds are checked at the edge seconds. The first day of each period counts from
        // midnight, the day before it is left out even at its last second, and today counts up to
        // 23:59:59.
        store(order("in7", "A", daysAgo(6, "00:00:00"), 1));
        store(order("out7", "B", daysAgo(7, "23:59:59"), 1));
        store(order("in30", "C", daysAgo(29, "00:00:00"), 1));
        store(order("out30", "D", daysAgo(30, "23:59:59"), 1));
        store(order("late", "E", daysAgo(0, "23:59:59"), 1));
        open();
        click(R.id.btn_stat_view);
        waitForList();

        filter(R.id.rbtn_date_today);
        assertEquals(1, list().getAdapter().getCount());
        // Last 7 covers six days back through today, so in7 and late count and out7 does not.
        filter(R.id.rbtn_date_last7);
        assertEquals(2, list().getAdapter().getCount());
        // Last 30 covers 29 days back through today, taking in7, out7, in30 and late: four orders
        // at 10 each.
        filter(R.id.rbtn_date_last30);
        assertEquals(4, list().getAdapter().getCount());
        // 40 over 30 days, to the cent.
        assertEquals("$1.33", stat(R.id.tv_average_turnover));
    }

    @Test
    public void averageOfNothingIsZero() throws Exception {
        store(order("old", "A", daysAgo(40, "10:00:00"), 1));
        open();
        click(R.id.btn_stat_view);
        waitForList();
        filter(R.id.rbtn_date_last7);
        // The only order is 40 days old, so last 7 holds no orders and the average shows $0,
        // without the two decimals the other averages carry.
        assertEquals("$0", stat(R.id.tv_average_turnover));
    }

    @Test
    public void rowActions() throws Exception {
        storeOrders();
        open();

        // The same row view is used for both the remark click and the details click, so the
        // details check sees the change made on that view.
        View unread = row(0);
        unread.findViewById(R.id.btn_remarks).performClick();
        AlertDialog remark = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("No ice", shadowOf(remark).getMessage().toString());
        row(1).findViewById(R.id.btn_remarks).performClick();
        // An order with no remark shows the no_remark1 text instead of an empty message.
        assertEquals(m_Activity.getString(R.string.no_remark1),
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());

        // Opening details clears the unread mark on the row and in the database, and passes the
        // order to OrderDetailActivity under the "order" extra.
        unread.findViewById(R.id.btn_details).performClick();
        assertFalse(shown(unread, R.id.iv_unread));
        assertFalse(DBManager.getInstance().getOrder(m_Unread.getDatabaseID()).isUnread());
        Intent detail = shadowOf(m_Activity).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("B", ((JDDD_Order) detail.getSerializableExtra("order")).getID());

        row(2).findViewById(R.id.btn_paid).performClick();
        // The paid button opens a popup window, not a dialog, and the popup shows the pay type.
        View popup = shadowOf(m_Activity.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("Cash", ((TextView) popup.findViewById(R.id.tv_pay_type)).getText().toString());

        click(R.id.btn_hot_sale_view);
        assertEquals(HotSaleItemActivity.class.getName(),
                shadowOf(m_Activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Sends the local broadcast the screen listens for when a new order arrives. It carries only
     * the order's database ID, under the newOrder extra.
     */
    private static void announce(JDDD_Order order) {
        Intent intent = new Intent("network.event.newOrder").putExtra("newOrder", order.getDatabaseID());
        LocalBroadcastManager.getInstance(EasyOrder.getInstance()).sendBroadcast(intent);
    }

    @Test
    public void newOrderBroadcastPutsTheOrderOnTop() throws Exception {
        storeOrders();
        // Announced while the first load still waits for the database: that load brings it, once.
        JDDD_Order early = store(order("M", "T8", daysAgo(4, "10:00:00"), 1));
        // An open transaction on the writable database holds off the first load while the activity
        // starts and the announcement is delivered. Nothing is written inside it, so ending it
        // without marking it successful changes no data.
        SQLiteDatabase db = DBManager.getInstance().getWritableDatabase();
        db.beginTransaction();
        try {
            m_Activity = Robolectric.buildActivity(OrderHistoryActivity.class).setup().get();
            announce(early);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        } finally {
            db.endTransaction();
        }
        waitForList();
        // The four stored orders plus M give 5, so M was not added a second time from the
        // broadcast.
        assertEquals(5, list().getAdapter().getCount());

        // N is five days old yet lands in row 0, because an announced order goes on top regardless
        // of its time.
        JDDD_Order late = store(order("N", "T9", daysAgo(5, "10:00:00"), 1));
        announce(late);
        waitFor(() -> list().getAdapter().getCount() == 6);
        assertEquals("T9", text(row(0), R.id.tv_tab_no));
    }

    @Test
    public void nextPageLoadsPastTwoHundredWithoutDuplicates() throws Exception {
        // Stores 201 orders for yesterday, one minute apart going back from 23:59:00. For example,
        // i = 60 gives 22:59:00 and i = 200 gives 20:39:00, so T0 is the newest and T200 the
        // oldest.
        for (int i = 0; i < 201; i++) {
            store(order("P" + i, "T" + i, daysAgo(1, String.format("%02d:%02d:00", 23 - i / 60, 59 - i % 60)), 1));
        }
        open();
        // All 201 rows are counted, but T200's row stays empty until the next page arrives, as the
        // later checks show.
        assertEquals(201, list().getAdapter().getCount());
        assertEquals("T199", text(row(199), R.id.tv_tab_no));
        // A newer order arrives meanwhile and is announced: it goes on top, the rows not loaded
        // yet stay reachable, and the next page starts one order earlier.
        announce(store(order("new", "T-new", daysAgo(0, "10:00:00"), 1)));
        waitFor(() -> list().getAdapter().getCount() == 202);

        // The new order shifts every row down, so row 201 is now T200's slot, and it stays empty
        // until the next page loads.
        assertEquals("", text(row(201), R.id.tv_tab_no));
        waitFor(() -> !text(row(201), R.id.tv_tab_no).isEmpty());
        assertEquals("T199", text(row(200), R.id.tv_tab_no));
        assertEquals("T200", text(row(201), R.id.tv_tab_no));
        // Every row has a different table code, so the next page repeated none of the rows already
        // shown.
        Set<String> tables = new HashSet<>();
        for (int i = 0; i < 202; i++) {
            assertTrue(tables.add(text(row(i), R.id.tv_tab_no)));
        }
        assertNotEquals(null, tables);
    }
}
