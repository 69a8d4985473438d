/*
 * Builds on EditDialog with a decimal number field, shows the maximum in the title and as the
 * hint, and clamps what was typed.
 */
package com.selnetra.ui.dialog;

import android.content.Context;
import android.text.InputType;

import com.selnetra.JDDD.R;
import com.selnetra.utils.StrUtils;

/** Asks the discounted price of an order's dishes: from 0 up to maxDiscountPrice. */
public class DiscountDialog extends EditDialog {
    private final float m_TotalPrice;
    private final float m_MaxDiscountPrice;

    public DiscountDialog(Context context, float totalPrice, float maxDiscountPrice) {
        super(context, context.getString(R.string.discount_title, StrUtils.getPriceString(maxDiscountPrice, true, false)));
        m_TotalPrice = totalPrice;
        m_MaxDiscountPrice = maxDiscountPrice;
        m_Input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        m_Input.setHint(StrUtils.normalizePrice(maxDiscountPrice));
    }

    /** The price typed, kept within 0 and the most allowed; the total when nothing was typed. */
    public float getDiscountPrice() {
        float price = getNumber(m_TotalPrice);
        // With a total of 50 and a maximum of 30, empty input gives 30, 45 gives 30, 12.5 stays
        // 12.5, and a negative value becomes 0.
        return Math.max(0, Math.min(price, m_MaxDiscountPrice));
    }
}
