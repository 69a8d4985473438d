/*
 * Shows a paged list of stored orders, filtered either by a date range or by a table-code search,
 * with an optional statistics panel for the chosen range. Every full reload works the same way. It
 * shows a loading dialog and starts a thread that fills m_TmpNumberOrders and m_TmpOrderList. The
 * thread then posts INIT_DATA_SUCCESS to m_Handler, which swaps those values into m_OrderList and
 * m_NumOrders on the main thread, refreshes the adapter and recomputes totals. The adapter reports
 * the full database count, so scrolling onto a row past the loaded pages starts loadMoreOrder,
 * whose LOAD_DATA_SUCCESS message merges the page through addNonDuplicatedOrder. m_FilterType must
 * be set before any load, because getStartDate, getEndDate and the paging branch all read it.
 */
package com.selnetra.JDDD;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.selnetra.bean.JDDD_Order;
import com.selnetra.db.DBManager;
import com.selnetra.EasyOrder;
import com.selnetra.manager.OrderInfoManager;
import com.selnetra.ui.dialog.TransactionRecordPopupWindow;
import com.selnetra.utils.CommonUtils;
import com.selnetra.utils.DateUtils;
import com.selnetra.utils.StrUtils;
import com.selnetra.utils.UIUtils;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * 接收订单通知，显示所有预定
 */
@SuppressLint("NewApi")
public class OrderHistoryActivity extends JDDDActivity implements View.OnClickListener {

    private Button m_FilterBtn;
    private Button m_MenuBtn;
    private Button m_SearchViewButton;
    private TextView m_TitleTextView;
    private Button m_SearchButton;
    private ListView m_OrderListView;
    private OrderListAdapter m_OrderListAdapter;
    private InputMethodManager imm;
    private RelativeLayout m_OrderHistoryLayout;
    private RelativeLayout m_SearchLayout;
    private Button m_StatViewButton;
    private Button m_HotSaleViewButton;
    /**
     * Total number of matching orders in the database, not the size of m_OrderList. getCount
     * returns it, so rows beyond the loaded pages exist in the list and trigger paging. The
     * new-order broadcast adds one and a deletion from the details screen subtracts one.
     */
    private int m_NumOrders;
    /**
     * Null until the first INIT_DATA_SUCCESS is handled; the receiver and getView both return
     * early while it is null.
     */
    private List<JDDD_Order> m_OrderList; // current order list
    /**
     * Written by the worker threads and read only on the main thread after their message arrives,
     * as the next page or the first page to swap in.
     */
    private List<JDDD_Order> m_TmpOrderList; // temp order list
    /**
     * Filled by a reload thread and copied into m_NumOrders by the INIT_DATA_SUCCESS handler.
     */
    private int m_TmpNumberOrders; // 临时订单数量
    private NewOrderReceiver m_Receiver;
    /**
     * Set on the main thread before a page thread starts and cleared only after its page is
     * merged, so repeated getView calls on placeholder rows start at most one page load.
     */
    private boolean m_IsLoadingMoreData; // true: is loading more data thread alive; else false

    /**
     * Divisor for the daily average in countTurnover; 0 means no average, and "-" is shown.
     */
    private int m_CountDays = 0; // 统计天数

    /*----- 过滤相关变量 -----*/
    private int m_FilterType = FILTER_DATE_ALL; // 过滤类型
    private RadioGroup m_FilterGroup;
    private TextView m_DateStartBtn; // 开始时间按钮
    private TextView m_DateEndBtn; // 结束时间按钮

    private TextView m_QuantityTextView;
    private TextView m_TurnOverTextView;
    private TextView m_AveTurnOverTextView;

    private View m_CountLayout; // 统计界面

    private DatePickerDialog m_DateStartDialog; // 开始时间对话框
    private DatePickerDialog m_DateEndDialog; // 结束时间对话框

    /**
     * Set by the start date picker through DateUtils.formatDate and null until a date is picked,
     * which the filter button checks before filtering.
     */
    private String m_DateStart; // 开始时间
    private String m_DateEnd; // 结束时间

    /**
     * Replaced by each showLoadingDialog call; the INIT_DATA_SUCCESS handler dismisses whichever
     * dialog was created last.
     */
    private Dialog m_DialogLoading; // 读取数据时 对话框
    private View m_FilterLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_history);

        // initView also starts the first unfiltered load, so the views and adapter must exist
        // before the date pickers and receiver are set up.
        initView();
        initDateStartPicker();
        initDateEndPicker();

        /*---- register broadcast receiver ----*/
        registerBroadcastReceiver();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void registerBroadcastReceiver() {
        // create filter
        IntentFilter filter = new IntentFilter();
        // Only this action is handled in onReceive, so the sender must use exactly this string.
        filter.addAction("network.event.newOrder");
        // create receiver
        m_Receiver = new NewOrderReceiver();
        // register receiver
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(EasyOrder.getInstance());
        // Registered on the application-wide LocalBroadcastManager; onDestroy unregisters from the
        // same instance, so both calls must keep using EasyOrder.getInstance().
        localBroadcastManager.registerReceiver(m_Receiver, filter);
    }

    /**
     * Receives new-order broadcasts and adds the order to the head of the list.
     * LocalBroadcastManager delivers on the main thread, so the list and adapter are touched on
     * the same thread as the handler.
     */
    public class NewOrderReceiver extends BroadcastReceiver {

        private NewOrderReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("network.event.newOrder")) { // 新订单
                // 0 is the default when the extra is absent, so an ID of 0 is ignored.
                int newOrderID = intent.getIntExtra("newOrder", 0);
                if (newOrderID == 0)
                    return;
                JDDD_Order newOrder = OrderInfoManager.getOrder(newOrderID);
                // Before the first load has been handed over there is no list yet; that load
                // reads the new order from the database.
                if (null == newOrder || null == m_OrderList)
                    return;
                // Inserted at the top of the list, and m_NumOrders goes up by one so getCount
                // stays one ahead of the loaded rows by the same margin as before.
                m_OrderList.add(0, newOrder);
                m_NumOrders++;
                m_OrderListAdapter.notifyDataSetChanged();
            }
        }
    }

    private void initView() {
        m_OrderHistoryLayout = findViewById(R.id.layout_order_history);
        m_SearchViewButton = findViewById(R.id.btn_search_view);
        m_MenuBtn = findViewById(R.id.btn_back);
        m_TitleTextView = findViewById(R.id.tv_order_history_title);
        m_OrderListView = findViewById(R.id.lv_order_history);

        // The adapter is attached before any data exists; getCount returns m_NumOrders, which is 0
        // until the first load is handled.
        m_OrderListAdapter = new OrderListAdapter();
        m_OrderListView.setAdapter(m_OrderListAdapter);

        m_SearchButton = findViewById(R.id.btn_search);

        m_StatViewButton = findViewById(R.id.btn_stat_view);
        m_HotSaleViewButton = findViewById(R.id.btn_hot_sale_view);

        m_FilterLayout = findViewById(R.id.layout_filter);
        m_CountLayout = findViewById(R.id.layout_count_bottom);

        // 统计筛选界面初始化
        m_FilterGroup = findViewById(R.id.rdoGrp_filter);
        m_DateStartBtn = findViewById(R.id.date_start_btn);
        m_DateEndBtn = findViewById(R.id.date_end_btn);
        m_FilterBtn = findViewById(R.id.btn_date_filter);

        // 统计界面初始化
        m_QuantityTextView = findViewById(R.id.tv_order_quantity);
        m_TurnOverTextView = findViewById(R.id.tv_turnover);
        m_AveTurnOverTextView = findViewById(R.id.tv_average_turnover);

        // 设置监听器
        m_SearchViewButton.setOnClickListener(this);
        m_SearchButton.setOnClickListener(this);
        m_MenuBtn.setOnClickListener(this);
        m_SearchLayout = findViewById(R.id.layout_order_search);

        // 隐藏键盘
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // 订单列表
        reloadOrderList(); // 从数据库初次加载数据

        changeSkin();

        // 如果隐藏报表，则隐藏统计、热销报表
        if (CommonUtils.isHideReportEnabled()) {
            // The report flag hides only the two entry buttons; their listeners are still set
            // below.
            m_StatViewButton.setVisibility(View.GONE);
            m_HotSaleViewButton.setVisibility(View.GONE);
        }

        // 设置监听器
        m_StatViewButton.setOnClickListener(this);
        m_HotSaleViewButton.setOnClickListener(this);
        m_FilterBtn.setOnClickListener(this);
        m_DateStartBtn.setOnClickListener(this);
        m_DateEndBtn.setOnClickListener(this);

        // 统计界面过滤
        m_FilterGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // 当选定不同统计选项时，更新统计结果
                if (checkedId == R.id.rbtn_date_all) { // 全部
                    if (m_FilterType != FILTER_DATE_ALL) {
                        m_FilterType = FILTER_DATE_ALL;
                        // m_FilterType is assigned first because getStartDate and getEndDate read
                        // it. m_CountDays can be set after the reload call because countTurnover
                        // runs later, from the handler, and reads the new value.
                        reloadOrderList(getStartDate(), getEndDate());
                        m_CountDays = 0;
                    }
                } else if (checkedId == R.id.rbtn_date_today) { // 今天
                    if (m_FilterType != FILTER_DATE_TODAY) {
                        m_FilterType = FILTER_DATE_TODAY;
                        reloadOrderList(getStartDate(), getEndDate());
                        m_CountDays = 1;
                    }
                } else if (checkedId == R.id.rbtn_date_last7) { // 7天内
                    if (m_FilterType != FILTER_DATE_LAST_7_DAYS) {
                        m_FilterType = FILTER_DATE_LAST_7_DAYS;
                        reloadOrderList(getStartDate(), getEndDate());
                        m_CountDays = 7;
                    }
                } else if (checkedId == R.id.rbtn_date_last30) { // 30天内
                    if (m_FilterType != FILTER_DATE_LAST_30_DAYS) {
                        m_FilterType = FILTER_DATE_LAST_30_DAYS;
                        reloadOrderList(getStartDate(), getEndDate());
                        m_CountDays = 30;
                    }
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Toggles the search bar. Closing it restores the full list, and opening it closes the
        // statistics panel.
        if (v.getId() == R.id.btn_search_view) { // search button
            if (m_SearchLayout.isShown()) {
                if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }

                if (m_SearchLayout.getVisibility() == View.VISIBLE) {
                    m_SearchLayout.setVisibility(View.GONE);
                    // Goes through the no-argument reload, which clears the search code and resets
                    // m_FilterType to all orders.
                    reloadOrderList(); // 重新加载订单列表
                }

            } else {
                m_SearchLayout.setVisibility(View.VISIBLE);
                // hideStatistics reloads the full list as well.
                if (m_FilterLayout.getVisibility() == View.VISIBLE)
                    hideStatistics(); // 隐藏统计信息

                m_TitleTextView.setText(R.string.history_order);
            }
        } else if (v.getId() == R.id.btn_search) { // 搜索按钮点击事件
            searchOrders();

        } else if (v.getId() == R.id.btn_back) { // 返回按钮点击事件
            onBackPressed();
        } else if (v.getId() == R.id.btn_stat_view) { // 统计按钮点击事件

            // 按钮切换
            if (m_FilterLayout.getVisibility() == View.GONE)
                showStatistics(); // 显示统计信息

            else
                hideStatistics(); // 隐藏统计信息

            // 如果在进行查询，则关闭查询
            if (m_SearchLayout.getVisibility() == View.VISIBLE)
                m_SearchLayout.setVisibility(View.GONE);

            m_TitleTextView.setText(R.string.data_count);
            // Selecting "all" fires the radio listener only if the selection changes, and that
            // listener reloads only if m_FilterType was not already FILTER_DATE_ALL.
            m_FilterGroup.check(R.id.rbtn_date_all);
        } else if (v.getId() == R.id.btn_hot_sale_view) { // 热销按钮点击事件
            Intent intent = new Intent(OrderHistoryActivity.this, HotSaleItemActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.anim_enter_from_right, R.anim.anim_exit_2_left);

        } else if (v.getId() == R.id.btn_date_filter) { // 过滤按钮
            // Both custom dates must be picked first; they stay null until their pickers report a
            // date.
            if (m_DateStart == null || m_DateStart.equals("") || m_DateEnd == null || m_DateEnd.equals("")) {
                UIUtils.showToast(OrderHistoryActivity.this, getResources().getString(R.string.select_date));
                return;
            } else if (DateUtils.compareDates(m_DateStart, m_DateEnd) > 0) {
                // A start date after the end date rejects the range with the date_limit message.
                UIUtils.showToast(OrderHistoryActivity.this, getResources().getString(R.string.date_limit));
                return;
            }

            // clearCheck fires the radio listener with an ID that matches no branch, so it causes
            // no extra reload.
            m_FilterGroup.clearCheck();
            m_FilterType = FILTER_DATE_USER_DEFINE;
            // The load runs on a thread. m_CountDays is computed below on the main thread before
            // the handler can run countTurnover with it.
            reloadOrderList(getStartDate(), getEndDate());

            try {
                // 计算开始日期与结束日期之间的天数 (yyyy-MM-dd)，包含首尾两天
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                Calendar date = Calendar.getInstance();
                date.setTime(format.parse(m_DateStart));
                long time1 = date.getTimeInMillis();
                date.setTime(format.parse(m_DateEnd));
                long time2 = date.getTimeInMillis();
                // Whole days between the two dates, rounded, so that a daylight-saving change
                // between them counts no day less. For example, a start and end three days apart
                // give diff 3, and the day count is 4 because both ends are included.
                long diff = Math.round((time2 - time1) / (1000.0 * 60 * 60 * 24));
                m_CountDays = (int) diff + 1;
            } catch (ParseException e) {
                e.printStackTrace();
                // An unparsable date leaves a day count of 0, so the average shows "-".
                m_CountDays = 0;
            }

        } else if (v.getId() == R.id.date_start_btn) { // 开始时间
            // Both dialogs are built in onCreate, so they keep the last picked date between uses.
            m_DateStartDialog.show();
        } else if (v.getId() == R.id.date_end_btn) { // 结束时间
            m_DateEndDialog.show();
        }
    }

    // 响应触摸事件，隐藏键盘
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent only sees touches that no view consumed, so tapping empty space
        // dismisses the keyboard.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // 隐藏软键盘
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null)
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);

        }
        return super.onTouchEvent(event);
    }

    /**
     * Feeds the ListView from m_OrderList, but reports m_NumOrders rows so that scrolling past the
     * loaded pages requests the next one.
     */
    public class OrderListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return m_NumOrders;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int pos, View v, ViewGroup group) {
            // Views are recycled, so every visibility and text below is set explicitly on each
            // bind.
            if (v == null) { // not cached view
                v = LayoutInflater.from(OrderHistoryActivity.this).inflate(R.layout.activity_order_history_item,
                        group, false);
            }

            TextView tabNoTextView = v.findViewById(R.id.tv_tab_no);
            TextView totalPriceTextView = v.findViewById(R.id.tv_total_price);
            TextView timeTextView = v.findViewById(R.id.tv_time);
            Button detailsButton = v.findViewById(R.id.btn_details);

            // if hide total, need adjust the merge view
            if (CommonUtils.isHideTotalEnabled()) {
                v.findViewById(R.id.sv_total_price).setVisibility(View.GONE);
                v.findViewById(R.id.view_blank).setVisibility(View.VISIBLE);
            }

            TextView discountTextView = v.findViewById(R.id.tv_discount_price);
            Button remarksButton = v.findViewById(R.id.btn_remarks);
            final ImageView onLockImageView = v.findViewById(R.id.iv_on_lock);
            final ImageView unreadImageView = v.findViewById(R.id.iv_unread);
            final Button paidButton = v.findViewById(R.id.btn_paid);
            final TextView unpaidTextView = v.findViewById(R.id.tv_unpaid);
            // Before the first load is handled, rows are returned empty.
            if (null == m_OrderList)
                return v;

            // 如果pos超过列表最后一页，并且当前页小于总页数，加载下一页
            if (pos >= m_OrderList.size() && pos < m_NumOrders) {
                if (!m_IsLoadingMoreData) {
                    // The page after the loaded ones, whatever row was reached: with 200 rows
                    // loaded, position 200 and position 450 both ask for page 1.
                    int nextPageIndex = m_OrderList.size() / NUM_ORDERS_PER_PAGE;
                    // Pages continue the query that built the list: the saved table code for a
                    // search, otherwise the current date range.
                    if (m_FilterType == FILTER_SEARCH) { // 搜索结果
                        loadMoreOrder(nextPageIndex, m_SearchingTableCode);
                    } else { // 日期过滤
                        loadMoreOrder(nextPageIndex, getStartDate(), getEndDate());
                    }
                }
                return v;
            }

            final JDDD_Order order = m_OrderList.get(pos);

            // 设置订单未读标志
            unreadImageView.setVisibility(View.INVISIBLE);
            onLockImageView.setVisibility(View.INVISIBLE);
            if (order.isUnread()) {
                unreadImageView.setVisibility(View.VISIBLE);
            } else if (order.isSync()) {
                onLockImageView.setVisibility(View.VISIBLE);
            }

            // A null or empty table code shows a single space.
            String tabNo = " ";
            if (order.getTableCode() != null && !order.getTableCode().equals(""))
                tabNo = order.getTableCode();
            tabNoTextView.setText(tabNo);

            // 设置价格
            float totalPrice = order.getTxnPrice();
            float discountPrice = order.getDiscountPrice();

            // A negative discount price means no discount, and only the transaction price is
            // shown.
            if (discountPrice < 0) {
                totalPriceTextView.setText(StrUtils.getPriceString(totalPrice, true, false));
                // Setting the flags replaces them, which clears any strike-through left by a
                // recycled discounted row.
                totalPriceTextView.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
                discountTextView.setText("");
                discountTextView.setVisibility(View.GONE);
            } else {
                // With a discount, the first getTxnPrice value goes in the discount view. The
                // discount is then set to -1 around a second getTxnPrice call and restored, and
                // that second value is shown struck through as the original price.
                discountTextView.setText(StrUtils.getPriceString(totalPrice, true, false));
                discountTextView.setVisibility(View.VISIBLE);
                order.setDiscountPrice(-1);
                float originalPrice = order.getTxnPrice();
                order.setDiscountPrice(discountPrice);
                totalPriceTextView.setText(StrUtils.getPriceString(originalPrice, true, false));
                totalPriceTextView.getPaint().setFlags(
                        Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            }
            // Both payment marks are hidden first, and one is shown only when payments are
            // enabled.
            paidButton.setVisibility(View.GONE);
            unpaidTextView.setVisibility(View.GONE);
            // 是否显示已支付/未支付图标
            if (CommonUtils.isPaymentEnabled()) {
                if (order.isPaid()) {
                    paidButton.setVisibility(View.VISIBLE);
                } else {
                    unpaidTextView.setVisibility(View.VISIBLE);
                }
            }

            // Listeners are set again on every bind, so each one captures the order now shown in
            // this row.
            paidButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new TransactionRecordPopupWindow(OrderHistoryActivity.this, order, null).show(view);
                }
            });

            remarksButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder builder;
                    String str;
                    // A null or empty remark shows the no-remark title and message instead of the
                    // remark text.
                    if (("").equals(order.getRemark()) || order.getRemark() == null) {
                        builder = new AlertDialog.Builder(OrderHistoryActivity.this, AlertDialog.THEME_HOLO_DARK)
                                .setTitle(getResources().getString(R.string.no_remark));
                        str = getResources().getString(R.string.no_remark1);
                    } else {
                        builder = new AlertDialog.Builder(OrderHistoryActivity.this, AlertDialog.THEME_HOLO_DARK)
                                .setTitle(getResources().getString(R.string.remark));
                        str = order.getRemark();
                    }
                    builder.setMessage(str).show();
                }
            });

            timeTextView.setText(order.getOrderTime()); // 设置时间

            detailsButton.setOnClickListener(new View.OnClickListener() { // 详情点击事件
                @Override
                public void onClick(View view) {
                    // Opening an unread order clears the flag in storage through OrderInfoManager
                    // and in memory, then hides the icon at once without a list refresh.
                    if (order.isUnread()) {
                        OrderInfoManager.updateOrderDataAfterRead(order.getID());
                        order.setUnread(false);
                        unreadImageView.setVisibility(View.INVISIBLE);
                    }

                    if (!CommonUtils.hasSDCard()) { // 没有SDCARD
                        UIUtils.showToast(OrderHistoryActivity.this, R.string.no_sdcard);
                    } else {
                        Intent intent = new Intent(OrderHistoryActivity.this, OrderDetailActivity.class);
                        // The order travels as a Serializable extra; any change comes back as a
                        // separate object, which onActivityResult matches by ID.
                        intent.putExtra("order", order);
                        // Request code 1; onActivityResult does not check the request code.
                        startActivityForResult(intent, 1); // 传递订单给详情页面
                        overridePendingTransition(R.anim.anim_enter_from_right, R.anim.anim_exit_2_left);
                    }
                }
            });

            return v;
        }

    }

    @Override
    public void onDestroy() {

        // 注销广播
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(EasyOrder.getInstance());
        // Unregisters from the same application-wide instance used in registerBroadcastReceiver.
        manager.unregisterReceiver(m_Receiver);
        super.onDestroy();
    }

    private void changeSkin() {
        // 设置背景
        UIUtils.loadSkinImage(m_OrderHistoryLayout, "local_caidanditu_1.png", 800, 600, R.drawable.bg);
        ViewTreeObserver vto = m_OrderHistoryLayout.getViewTreeObserver();
        // Runs once after the first layout pass and then removes itself, so the title and menu
        // skins load only after those views are laid out.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // removeOnGlobalLayoutListener exists from API 16; older versions use the earlier
                // removeGlobalOnLayoutListener name.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                    m_OrderHistoryLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                else
                    m_OrderHistoryLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                UIUtils.loadSkinImage(m_TitleTextView, "local_title.png");
                UIUtils.loadSkinImage(m_MenuBtn, "local_btn_menu.png");
            }
        });
    }

    // 根据ID，更新订单数据，id 从详情界面传回来
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled; a cancelled details screen leaves the list as it is.
        if (resultCode == RESULT_OK) {
            boolean isModified = data.getBooleanExtra("isModified", false);
            boolean isDeleted = data.getBooleanExtra("isDeleted", false);

            JDDD_Order orderModified = (JDDD_Order) data.getSerializableExtra("orderModified");
            JDDD_Order orderDeleted = (JDDD_Order) data.getSerializableExtra("orderDeleted");

            if (isDeleted || isModified) {
                if (isModified && orderModified != null) {
                    // Matches by getID with equals and replaces the order in place, so its
                    // position in the list is kept.
                    for (JDDD_Order o : m_OrderList) {
                        if (o.getID().equals(orderModified.getID())) {
                            int index = m_OrderList.indexOf(o);
                            m_OrderList.set(index, orderModified);
                            break;
                        }
                    }
                }

                // The loops end with break right after the change; removing inside a for-each and
                // then continuing would throw ConcurrentModificationException.
                if (isDeleted && orderDeleted != null) {
                    for (JDDD_Order o : m_OrderList) {
                        if (o.getID().equals(orderDeleted.getID())) {
                            m_OrderList.remove(o);
                            // m_NumOrders goes down by one together with the list, so getCount
                            // does not expose an extra placeholder row.
                            m_NumOrders--;
                            break;
                        }
                    }
                }

                m_OrderListAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Without an SD card, back navigation is refused and only a toast is shown.
        if (!CommonUtils.hasSDCard()) { // 没有SDCARD
            UIUtils.showToast(this, R.string.no_sdcard);
        } else {
            super.onBackPressed();
            overridePendingTransition(R.anim.anim_enter_from_left, R.anim.anim_exit_2_right);
        }
    }

    private void searchOrders() {

        final EditText tableCodeEditText = findViewById(R.id.edtTxt_search);

        String tableCode = tableCodeEditText.getText().toString();
        // Whitespace-only input is rejected, but the untrimmed text is what gets searched.
        if (tableCode.trim().equals("")) {
            UIUtils.showToast(this, R.string.input_tab_no);
        } else {
            m_FilterType = FILTER_SEARCH;
            // The code is kept so later pages of the same search can be loaded from getView.
            m_SearchingTableCode = tableCode;
            reloadOrderList(tableCode);
        }
    }

    // 加载数据界面 是否显示 常量
    private static final int INIT_DATA_SUCCESS = 30;
    private static final int LOAD_DATA_SUCCESS = 31;
    // 过滤类型常量
    private static final int FILTER_SEARCH = 5;
    private static final int FILTER_DATE_ALL = 0;
    private static final int FILTER_DATE_TODAY = FILTER_DATE_ALL + 1;
    private static final int FILTER_DATE_LAST_7_DAYS = FILTER_DATE_ALL + 2;
    private static final int FILTER_DATE_LAST_30_DAYS = FILTER_DATE_ALL + 3;
    private static final int FILTER_DATE_USER_DEFINE = FILTER_DATE_ALL + 4;
    // 显示条目常量
    private static final int NUM_ORDERS_PER_PAGE = 200;
    private static final int ANIM_DURATION = 300;
    /**
     * Height given to the filter panel; showStatistics pads the list by this plus the default
     * 20dp, for 160dp in total.
     */
    private static final int VIEW_HEIGHT_DATE_FILTER_IN_DP = 140;
    private static final int DEFAULT_LIST_PENDING_TOP_IN_DP = 20;

    private String m_SearchingTableCode;

    // 获取查询起始时间
    private String getStartDate() {
        // For FILTER_DATE_ALL and FILTER_SEARCH the result is null, which the date queries take as
        // no lower bound.
        String startDate = null;
        String today = DateUtils.getToday();
        switch (m_FilterType) {
            case FILTER_DATE_ALL:
                return null;
            case FILTER_DATE_TODAY:
                startDate = today;
                break;
            case FILTER_DATE_LAST_7_DAYS:
                // Six days back plus today makes 7 days, which matches the m_CountDays value of 7
                // set for this filter.
                startDate = DateUtils.getDateBefore(today, 6);
                break;
            case FILTER_DATE_LAST_30_DAYS:
                // 29 days back plus today makes 30 days, which matches the m_CountDays value of
                // 30.
                startDate = DateUtils.getDateBefore(today, 29);
                break;
            case FILTER_DATE_USER_DEFINE:
                startDate = m_DateStart;
                break;
        }
        return startDate;
    }

    // 获取查询结束时间
    private String getEndDate() {
        // FILTER_SEARCH matches no case, so null is returned, as it is for FILTER_DATE_ALL.
        String endDate = null;
        String today = DateUtils.getToday();
        switch (m_FilterType) {
            case FILTER_DATE_ALL:
                return null;
            case FILTER_DATE_TODAY:
                // Every bounded filter moves its end date one day on. The start date is not
                // treated this way.
                endDate = DateUtils.getDateBefore(today, -1);
                break;
            case FILTER_DATE_LAST_7_DAYS:
                endDate = DateUtils.getDateBefore(today, -1);
                break;
            case FILTER_DATE_LAST_30_DAYS:
                endDate = DateUtils.getDateBefore(today, -1);
                break;
            case FILTER_DATE_USER_DEFINE:
                endDate = DateUtils.getDateBefore(m_DateEnd, -1);
                break;
        }
        return endDate;
    }

    // 计算统计信息，在有文档变化的情况下才需要重新计算，若只翻页，则不需要重新计算
    private void countTurnover() {

        // Uses the same range as the list query, so the totals follow the active filter; under a
        // search both bounds are null and all orders are counted.
        String startDate = getStartDate();
        String endDate = getEndDate();

        int orderNum = 0;
        float turnover = 0f;
        boolean reportLocalOnly = false;
        // Only these statistics queries take the local-only flag, so the order count shown here
        // can differ from the number of rows in the list.
        if (!CommonUtils.isSyncAllEnabled()) { // 如果不是同步所有订单，则只统计本地的
            reportLocalOnly = true;
        }
        DBManager dbManager = DBManager.getInstance();
        orderNum = dbManager.getNumOrders(startDate, endDate, reportLocalOnly); // 获取所有订单数量
        turnover = dbManager.getTurnover(startDate, endDate, reportLocalOnly); // 获取所有订单总流水

        // -1 marks that there is no day count; it is checked by exact comparison below.
        float averageTurnover = -1f; // 日平均流水

        // For example, a turnover of 700 over 7 days gives 100, formatted as "100.00".
        if (m_CountDays != 0)
            averageTurnover = turnover / m_CountDays; // 计算日平均流水

        String currencySymbol = CommonUtils.getCurrencySymbol();
        // The ".00" pattern has no required integer digit, so 0.5 formats as ".50" and 0 as ".00";
        // that is why zero is replaced by the currency symbol and "0" below.
        String averageString = new DecimalFormat(".00").format(averageTurnover); // 取两位小数

        m_QuantityTextView.setText(String.valueOf(orderNum)); // 设置订单数量

        String turnoverStr = currencySymbol + StrUtils.normalizePrice(turnover);
        m_TurnOverTextView.setText(turnoverStr); // 设置总流水

        averageString = currencySymbol + averageString;
        if (averageTurnover == -1f)
            averageString = "-";
        else if (averageTurnover == 0f)
            averageString = currencySymbol + "0";
        m_AveTurnOverTextView.setText(averageString); // 设置日平均流水
    }

    // 从数据库获取新的订单，更新到listview,并更新统计信息,用于查询菜单按钮点击事件等。
    private void reloadOrderList() {
        // Clears the search and selects all dates before loading, so that paging and the
        // statistics use no bounds.
        m_SearchingTableCode = null;
        m_FilterType = FILTER_DATE_ALL;
        reloadOrderList(null, null);
    }

    // 从数据库按桌号获取订单，更新到ListView  右上角搜索事件
    private void reloadOrderList(final String search) {

        // Shows the dialog and hides the list; both are restored only when INIT_DATA_SUCCESS is
        // handled.
        showLoadingDialog(); // 显示加载对话框

        new Thread() {

            @Override
            public void run() {
                DBManager dbManager = DBManager.getInstance();

                // The count and the first page (index 0) come from the same search, so getCount
                // minus the loaded rows is the number of rows still to page in.
                m_TmpNumberOrders = dbManager.getNumOrders(search); // 获取所有订单数量
                m_TmpOrderList = dbManager.getOrderList(0, NUM_ORDERS_PER_PAGE, search); // 从数据库获取第一页数据

                // m_Handler was created during construction on the main thread, so it handles this
                // message on the main looper and the swap into m_OrderList happens there.
                m_Handler.sendEmptyMessage(INIT_DATA_SUCCESS);

                super.run();
            }
        }.start();
    }

    // 从数据库获取新的订单，更新到listview,并更新统计信息，用于查询订单事件。
    private void reloadOrderList(final String start, final String end) {

        showLoadingDialog(); // 显示加载对话框

        new Thread() {

            @Override
            public void run() {
                DBManager dbManager = DBManager.getInstance();

                // Two-argument count for the list; the statistics in countTurnover use the
                // three-argument form with the local-only flag.
                m_TmpNumberOrders = dbManager.getNumOrders(start, end); // 获取所有订单数量
                m_TmpOrderList = dbManager.getOrderList(0, NUM_ORDERS_PER_PAGE, start, end); // 从数据库获取第一页数据

                m_Handler.sendEmptyMessage(INIT_DATA_SUCCESS);

                super.run();
            }
        }.start();
    }

    // 加载更多数据
    private void loadMoreOrder(final int nextPageIndex, final String search) {
        // Set before the thread starts, so getView calls made while the page loads do not start
        // another load.
        m_IsLoadingMoreData = true;

        new Thread() {
            @Override
            public void run() {
                DBManager dbManager = DBManager.getInstance();
                // The page index and page size are passed together; a full reload always starts at
                // index 0.
                m_TmpOrderList = dbManager.getOrderList(nextPageIndex, NUM_ORDERS_PER_PAGE, search);
                m_Handler.sendEmptyMessage(LOAD_DATA_SUCCESS);
                super.run();
            }
        }.start();
    }

    // 按日期范围加载更多数据
    private void loadMoreOrder(final int nextPageIndex, final String start, final String end) {
        m_IsLoadingMoreData = true;

        new Thread() {
            @Override
            public void run() {
                DBManager dbManager = DBManager.getInstance();
                m_TmpOrderList = dbManager.getOrderList(nextPageIndex, NUM_ORDERS_PER_PAGE, start, end);
                m_Handler.sendEmptyMessage(LOAD_DATA_SUCCESS);
                super.run();
            }
        }.start();
    }

    // 初始化开始日期选择框
    @SuppressLint("NewApi")
    private void initDateStartPicker() {
        // The dialog opens on today, and the same Calendar gives the maximum date.
        Calendar endDate = Calendar.getInstance();

        int year = endDate.get(Calendar.YEAR);
        int month = endDate.get(Calendar.MONTH);
        int day = endDate.get(Calendar.DAY_OF_MONTH);

        m_DateStartDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                Calendar date = Calendar.getInstance();
                // Calendar.set changes only year, month and day, so the time of day stays current;
                // the result is formatted to a date string for the filter.
                date.set(year, month, day);
                m_DateStart = DateUtils.formatDate(date); // 设置开始日期
                m_DateStartBtn.setText(m_DateStart);
            }
        }, year, month, day);

        try {
            // need time in millisecond
            m_DateStartDialog.getDatePicker().setMaxDate(endDate.getTimeInMillis()); // 设置开始时间最大为当前时间
        } catch (NoSuchMethodError e) {
            e.printStackTrace();
        }

    }

    // 初始化结束日期选择框
    @SuppressLint("NewApi")
    private void initDateEndPicker() {
        Calendar endDate = Calendar.getInstance();

        int year = endDate.get(Calendar.YEAR);
        int month = endDate.get(Calendar.MONTH);
        int day = endDate.get(Calendar.DAY_OF_MONTH);

        m_DateEndDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                Calendar date = Calendar.getInstance();
                date.set(year, month, day);
                // Stored unshifted; getEndDate adds the extra day when the query is built.
                m_DateEnd = DateUtils.formatDate(date); // 设置结束日期
                m_DateEndBtn.setText(m_DateEnd);
            }
        }, year, month, day);

        try {
            // need time in millisecond
            m_DateEndDialog.getDatePicker().setMaxDate(endDate.getTimeInMillis()); // 设置最大日期为当前日期
        } catch (NoSuchMethodError e) {
            e.printStackTrace();
        }

    }

    // 显示统计信息
    private void showStatistics() {

        // View, show diff way
        m_FilterLayout.setVisibility(View.VISIBLE);
        // Both panels become visible at once, and the fade animates them in.
        m_CountLayout.setVisibility(View.VISIBLE);

        // animation for show
        AnimationSet inAnimationSet = new AnimationSet(true);

        // Fades from 10% to full opacity over ANIM_DURATION ms.
        final AlphaAnimation inAlphaAnimation = new AlphaAnimation(0.1f, 1.0f);
        inAnimationSet.setDuration(ANIM_DURATION);
        inAnimationSet.addAnimation(inAlphaAnimation);

        // The same animation set drives both views, so they fade together.
        m_FilterLayout.setAnimation(inAnimationSet);
        m_CountLayout.setAnimation(inAnimationSet);
        inAnimationSet.setFillAfter(true);

        // Change the top padding when show
        int topInDp = DEFAULT_LIST_PENDING_TOP_IN_DP
                + VIEW_HEIGHT_DATE_FILTER_IN_DP;
        // 160dp converted with the screen density; for example, at density 2.0 this is 320 pixels
        // of top padding, which clears the filter panel.
        int topInPx = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, topInDp, getResources()
                        .getDisplayMetrics());

        m_OrderListView
                .setPadding(m_OrderListView.getPaddingLeft(), topInPx,
                        m_OrderListView.getPaddingRight(),
                        m_OrderListView.getPaddingBottom());

        // Shrink down List View for better user experiences
        m_OrderListView.postDelayed(new Runnable() {

            @Override
            public void run() {
                // After a 10 ms delay, scrolls the list up by the panel height (140dp) over the
                // same 300 ms as the fade.
                int offsetInPixel = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        VIEW_HEIGHT_DATE_FILTER_IN_DP, getResources()
                                .getDisplayMetrics());
                m_OrderListView.smoothScrollBy(-offsetInPixel, ANIM_DURATION);
            }
        }, 10);

    }

    // 隐藏统计信息
    private void hideStatistics() {
        // The panels are hidden immediately; fillAfter is false, so nothing stays drawn after the
        // fade-out.
        m_FilterLayout.setVisibility(View.GONE);
        m_CountLayout.setVisibility(View.GONE);

        // animation for hide
        AnimationSet outAnimationSet = new AnimationSet(true);

        final AlphaAnimation outAlphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        outAnimationSet.setDuration(ANIM_DURATION);
        outAnimationSet.addAnimation(outAlphaAnimation);

        m_FilterLayout.setAnimation(outAnimationSet);
        m_CountLayout.setAnimation(outAnimationSet);

        outAnimationSet.setFillAfter(false);

        // Change the top padding when hide
        int topInPx = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, DEFAULT_LIST_PENDING_TOP_IN_DP,
                getResources().getDisplayMetrics());

        // Restores the default 20dp top padding used when the panel is closed.
        m_OrderListView
                .setPadding(m_OrderListView.getPaddingLeft(), topInPx,
                        m_OrderListView.getPaddingRight(),
                        m_OrderListView.getPaddingBottom());

        // Leaving statistics always reloads the unfiltered list and resets the filter type.
        reloadOrderList();
    }

    // 显示加载数据对话框
    private void showLoadingDialog() {
        // A new dialog is created on each call and kept in m_DialogLoading, which the handler
        // dismisses.
        m_DialogLoading = UIUtils.createLoadingDialog(this);
        m_DialogLoading.show();

        // The list stays hidden until INIT_DATA_SUCCESS makes it visible again.
        m_OrderListView.setVisibility(View.INVISIBLE);
    }

    // 更新信息显示
    private final Handler m_Handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(@NonNull Message msg) {

            switch (msg.what) {
                case INIT_DATA_SUCCESS:
                    // Dismisses the dialog from the latest showLoadingDialog call.
                    m_DialogLoading.dismiss();

                    m_OrderListView.setVisibility(View.VISIBLE);
                    // A transparent selector leaves no highlight when rows are pressed.
                    m_OrderListView.setSelector(new ColorDrawable(Color.TRANSPARENT));

                    // for refresh current UI thread
                    m_OrderList = m_TmpOrderList;
                    // The count and list are swapped together on the main thread before the
                    // adapter is notified, so getCount and getView see the same load.
                    m_NumOrders = m_TmpNumberOrders;
                    m_OrderListAdapter.notifyDataSetChanged();

                    // Totals are recomputed only on full reloads, not when pages are appended.
                    countTurnover();
                    break;
                case LOAD_DATA_SUCCESS:
                    // The page is merged before the flag is cleared, so the next placeholder row
                    // computes its page index from the grown list.
                    addNonDuplicatedOrder(m_OrderList, m_TmpOrderList);

                    m_OrderListAdapter.notifyDataSetChanged();
                    m_IsLoadingMoreData = false;
                    break;
            }

            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }

    });

    // 去除重复订单，避免在最后一页分页时 订单更新导致的后面页查询过来的数据会出现一样的情况。后面的页成了前一页的数据。
    private void addNonDuplicatedOrder(List<JDDD_Order> dataList, List<JDDD_Order> tmpDataList) {
        // Finds the first order of the new page in the loaded list by database ID. It removes that
        // order and everything after it, then appends the whole page. For example, if rows were
        // inserted and the new page starts with the loaded list's last order, that order and any
        // later ones are dropped and come back from the page. If no match is found, the page is
        // simply appended.
        boolean found = false;

        // Reads the first row of the new page, so the page must hold at least one order.
        JDDD_Order firstNewOrder = tmpDataList.get(0);

        Iterator<JDDD_Order> iterator = dataList.iterator();

        while (iterator.hasNext()) {
            JDDD_Order order = iterator.next();
            // need to remove remaining duplicated orders
            if (found) {
                iterator.remove();
            } else {
                // find duplicated order and remove it
                if (order.getDatabaseID() == firstNewOrder.getDatabaseID()) {
                    iterator.remove();
                    found = true;
                }
            }
        }

        // add other new orders
        dataList.addAll(tmpDataList);
    }
}
