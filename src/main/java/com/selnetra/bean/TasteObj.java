/*
 * Holds one taste's id and two flags. DBManager stores them as 0 or 1 in taste_group_taste and, on
 * reading, treats only 1 as true.
 */
package com.selnetra.bean;

/** One taste (spec) of a taste group, as the taste tables hold it. */
public class TasteObj {
    private int m_TasteId;
    private boolean m_Selected;
    private boolean m_Selectable;

    public int getTasteId() {
        return m_TasteId;
    }

    public void setTasteId(int tasteId) {
        m_TasteId = tasteId;
    }

    public boolean isSelected() {
        return m_Selected;
    }

    public void setSelected(boolean selected) {
        m_Selected = selected;
    }

    public boolean isSelectable() {
        return m_Selectable;
    }

    public void setSelectable(boolean selectable) {
        m_Selectable = selectable;
    }
}
