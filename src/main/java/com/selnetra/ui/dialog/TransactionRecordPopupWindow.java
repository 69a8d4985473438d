/*
 * Inflates the transaction-record layout, fills it from one order's payment fields and shows it as
 * a focusable popup dropped below an anchor view, closing on an outside touch. The reprint button
 * is hidden when no listener is given.
 */
package com.selnetra.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selnetra.JDDD.R;
import com.selnetra.bean.JDDD_Order;
import com.selnetra.utils.StrUtils;

/** Shows how an order was paid; with a reprint listener, a button that reprints the receipt. */
public class TransactionRecordPopupWindow {
    private final PopupWindow m_Popup;

    public TransactionRecordPopupWindow(Context context, JDDD_Order order, View.OnClickListener reprintListener) {
        // Change is shown as the amount paid minus the price, so paying 50 on a 42.5 price shows
        // 7.5.
        View view = LayoutInflater.from(context).inflate(R.layout.popup_transaction_record, null);
        ((TextView) view.findViewById(R.id.tv_pay_type)).setText(order.getPayTypeName());
        ((TextView) view.findViewById(R.id.tv_pay_amount)).setText(StrUtils.getPriceString(order.getPayAmount(), true, false));
        ((TextView) view.findViewById(R.id.tv_pay_change)).setText(
                StrUtils.getPriceString(order.getPayAmount() - order.getTxnPrice(), true, false));
        ((TextView) view.findViewById(R.id.tv_pay_time)).setText(order.getPayTime());
        // The last argument makes the popup focusable, so it takes touches and the back key while
        // shown.
        m_Popup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        m_Popup.setOutsideTouchable(true);
        View reprint = view.findViewById(R.id.btn_reprint);
        if (reprintListener == null) {
            reprint.setVisibility(View.GONE);
        } else {
            // The popup is dismissed first, then the caller's listener gets the button view.
            reprint.setOnClickListener(v -> {
                m_Popup.dismiss();
                reprintListener.onClick(v);
            });
        }
    }

    public void show(View anchor) {
        m_Popup.showAsDropDown(anchor);
    }
}
