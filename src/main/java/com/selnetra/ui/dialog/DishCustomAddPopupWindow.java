/*
 * Builds a new AlertDialog on each show call. Its message stacks the dish's subtotal price, its
 * tastes and, optionally, its count. Cancel only closes the dialog. Confirm appears only when the
 * dish is addable and passes the same dish object back to the listener.
 */
package com.selnetra.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.selnetra.JDDD.R;
import com.selnetra.bean.JDDD_Dish;
import com.selnetra.utils.StrUtils;

/** Shows a dish: its name, price, tastes and count; when addable, it can be added to an order. */
public class DishCustomAddPopupWindow {
    public interface OnAddDishListener {
        void onAddDish(JDDD_Dish dish);
    }

    private final Context m_Context;
    private final OnAddDishListener m_Listener;
    private final JDDD_Dish m_Dish;
    private final boolean m_Addable;
    private final boolean m_ShowCount;

    public DishCustomAddPopupWindow(Context context, OnAddDishListener listener, JDDD_Dish dish,
                                    boolean addable, boolean showCount) {
        m_Context = context;
        m_Listener = listener;
        m_Dish = dish;
        m_Addable = addable;
        m_ShowCount = showCount;
    }

    public void show() {
        StringBuilder text = new StringBuilder(StrUtils.getPriceString(m_Dish.getSubtotalPrice(), true, false));
        if (!m_Dish.getTasteList().isEmpty()) {
            String tastes = m_Dish.getTasteList().toString();
            // Drops the first and last characters of the list's text, the brackets of the usual
            // "[Mild, Hot]" form, which leaves "Mild, Hot".
            text.append('\n').append(tastes, 1, tastes.length() - 1);
        }
        if (m_ShowCount) {
            // A count of 2 adds the line "x 2".
            text.append("\nx ").append(m_Dish.getCount());
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(m_Context).setTitle(m_Dish.getDisplayName())
                .setMessage(text).setNegativeButton(R.string.cancel, null);
        if (m_Addable) {
            builder.setPositiveButton(R.string.confirm, (dialog, which) -> m_Listener.onAddDish(m_Dish));
        }
        builder.show();
    }
}
