/*
 * A plain holder of a dish's price, supply, visibility, video, quantity-limit, editable-price and
 * display-text fields, with no behaviour of its own.
 */
package com.selnetra.bean;

/** A dish's supply state as the menu data carries it; DishSetting is built from it. */
public class DishSupplyObj {
    public double p_price;
    public boolean no_supply;
    public boolean m_IsHidden;
    public boolean m_VideoPlayable;
    public int m_MaxSubmitQuantity;
    public boolean m_IsEditablePrice;
    public String m_EditablePriceName;
    public String m_DisplayName;
    public String m_DisplayDesc;
}
