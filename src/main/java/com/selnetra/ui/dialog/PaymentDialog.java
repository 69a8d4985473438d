/*
 * Builds on EditDialog: a radio button for each payment method that is switched on goes into
 * m_Options, and the number field is preset to the price. A button's id is its position in
 * m_Methods plus one, so getPaymentInfo turns the checked id straight back into a method and adds
 * the amount read from the field.
 */
package com.selnetra.ui.dialog;

import android.content.Context;
import android.text.InputType;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.selnetra.JDDD.R;
import com.selnetra.bean.JDDD_Order;
import com.selnetra.domain.model.PaymentMethod;
import com.selnetra.manager.PaymentMethodManager;
import com.selnetra.utils.StrUtils;

import java.util.ArrayList;
import java.util.List;

/** Asks how an order is paid: one of the payment methods that are on, and the amount paid. */
public class PaymentDialog extends EditDialog {
    private final float m_TxnPrice;
    private final List<PaymentMethod> m_Methods = new ArrayList<>();
    private final RadioGroup m_MethodGroup;

    public PaymentDialog(Context context, float txnPrice) {
        super(context, context.getString(R.string.payment_title, StrUtils.getPriceString(txnPrice, true, false)));
        m_TxnPrice = txnPrice;
        m_MethodGroup = new RadioGroup(context);
        for (PaymentMethod method : PaymentMethodManager.getInstance().getPaymentMethodList()) {
            if (!method.isOn()) continue;
            RadioButton button = new RadioButton(context);
            // Ids start at 1 because getCheckedRadioButtonId gives -1 when nothing is checked:
            // with method A off and B, C on, B gets id 1 and C gets id 2.
            button.setId(m_Methods.size() + 1);
            button.setText(method.getName());
            m_MethodGroup.addView(button);
            m_Methods.add(method);
        }
        // The first listed method starts selected; with none switched on the group stays empty.
        if (!m_Methods.isEmpty()) m_MethodGroup.check(1);
        m_Options.addView(m_MethodGroup);
        m_Input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        m_Input.setText(StrUtils.normalizePrice(txnPrice));
    }

    /** The payment method and the amount paid (the price when nothing was typed). */
    public JDDD_Order getPaymentInfo() {
        JDDD_Order info = new JDDD_Order();
        int checked = m_MethodGroup.getCheckedRadioButtonId();
        // With nothing checked the pay type stays unset; checked id 2 reads m_Methods.get(1).
        if (checked > 0) {
            PaymentMethod method = m_Methods.get(checked - 1);
            info.setPayType(method.getType());
            info.setPayTypeName(method.getName());
        }
        info.setPayAmount(getNumber(m_TxnPrice));
        return info;
    }
}
