/*
 * Holds a category's per-category overrides: hidden, multi-select and price-visibility flags, an
 * optional display name and a list of linked dish ids. It is filled either through setters or by
 * copying a JDDD_Category, and two instances are compared with the equals overload. That overload
 * takes a CategorySettingObj, not Object, so it does not override Object.equals, and collections
 * use identity.
 */
package com.selnetra.bean;

import com.selnetra.domain.model.JDDD_Category;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Objects;

public class CategorySettingObj implements Serializable {
    private static final long serialVersionUID = 1L;

    private String m_DisplayName;
    private boolean m_Hidden;
    /**
     * Only this flag has a non-default start value; with the no-arg constructor the other flags
     * are false and the display name and dish list are null.
     */
    private boolean m_MultiSelectable = true;
    private boolean m_AllPriceVisible;
    private boolean m_PriceTypeVisible;
    private ArrayList<Integer> m_LinkedDishList;

    public CategorySettingObj() {
    }

    public CategorySettingObj(JDDD_Category category) {
        setHidden(category.isHidden());
        setMultiSelectable(category.isMultiSelectable());
        setAllPriceVisible(category.isAllPriceVisible());
        setPriceTypeVisible(category.isPriceTypeVisible());
        // The setter keeps whatever list reference the category returns, without copying it.
        setLinkedDishList(category.getLinkedDishList());
        // Both names are compared so that "" marks no override. For example, name "Drinks" with
        // display name "Drinks" stores "". getName() must be non-null here.
        if (category.getName().equals(category.getDisplayName())) {
            // Same as category name, don't set a separate display name.
            m_DisplayName = "";
        } else {
            m_DisplayName = category.getDisplayName();
        }
    }

    public boolean isHidden() {
        return m_Hidden;
    }

    public void setHidden(boolean hidden) {
        m_Hidden = hidden;
    }

    public boolean isMultiSelectable() {
        return m_MultiSelectable;
    }

    public void setMultiSelectable(boolean multiSelectable) {
        m_MultiSelectable = multiSelectable;
    }

    public boolean isAllPriceVisible() {
        return m_AllPriceVisible;
    }

    public void setAllPriceVisible(boolean allPriceVisible) {
        m_AllPriceVisible = allPriceVisible;
    }

    public boolean isPriceTypeVisible() {
        return m_PriceTypeVisible;
    }

    public void setPriceTypeVisible(boolean priceTypeVisible) {
        m_PriceTypeVisible = priceTypeVisible;
    }

    public String getDisplayName() {
        return m_DisplayName;
    }

    public void setDisplayName(String displayName) {
        m_DisplayName = displayName;
    }

    public ArrayList<Integer> getLinkedDishList() {
        return m_LinkedDishList;
    }

    /**
     * Stores the given reference, so outside changes to that list show up here.
     */
    public void setLinkedDishList(ArrayList<Integer> linkedDishList) {
        m_LinkedDishList = linkedDishList;
    }

    /**
     * cs must be non-null. A null list on either side matches only when both are null. With two
     * lists, sizes must match and each id here must occur in cs: [1,2] vs [2,1] is equal, and so
     * is [1,1] vs [1,2], because only this side's ids are looked up.
     */
    public boolean equals(CategorySettingObj cs) {
        return m_Hidden == cs.m_Hidden && m_MultiSelectable == cs.m_MultiSelectable &&
                m_AllPriceVisible == cs.m_AllPriceVisible && m_PriceTypeVisible == cs.m_PriceTypeVisible &&
                Objects.equals(m_DisplayName, cs.m_DisplayName) &&
                ((m_LinkedDishList != null && cs.m_LinkedDishList != null)
                        // Both lists present: same size and every dish of this list is in the other one
                        ? (m_LinkedDishList.size() == cs.m_LinkedDishList.size()
                        && !m_LinkedDishList.stream().anyMatch(dishId ->
                        cs.m_LinkedDishList.stream()
                                .noneMatch(otherDishId -> dishId.intValue() == otherDishId.intValue())))
                        : m_LinkedDishList == cs.m_LinkedDishList);
    }
}
