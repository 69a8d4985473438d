/*
 * Holds a taste group's settings as stored in DBManager's taste_group table. It also holds a list
 * for its tastes, which DBManager keeps in a separate table. It is filled through setters, and
 * DBManager.saveTasteGroup writes the id back into it.
 */
package com.selnetra.bean;

import java.util.ArrayList;
import java.util.List;

/** A dish's taste group; its id is given by the database when the group is saved. */
public class TasteGroupObj {
    /**
     * Stays 0 until DBManager.saveTasteGroup sets it from the row it updates or inserts. A failed
     * insert leaves it at -1.
     */
    private int m_Id;
    private int m_DishId;
    private String m_Name;
    private int m_Seq;
    private boolean m_Enabled;
    private boolean m_Required;
    private boolean m_MultiSelectable;
    private int m_MaxSelect;
    /**
     * DBManager.getTasteGroups leaves this empty; the tastes are read separately through
     * DBManager.getTastes with this group's id. The getter hands out this live list, so changes to
     * it change the group.
     */
    private List<TasteObj> m_TasteList = new ArrayList<>();

    public int getId() {
        return m_Id;
    }

    public void setId(int id) {
        m_Id = id;
    }

    public int getDishId() {
        return m_DishId;
    }

    public void setDishId(int dishId) {
        m_DishId = dishId;
    }

    public String getName() {
        return m_Name;
    }

    public void setName(String name) {
        m_Name = name;
    }

    public int getSeq() {
        return m_Seq;
    }

    public void setSeq(int seq) {
        m_Seq = seq;
    }

    public boolean isEnabled() {
        return m_Enabled;
    }

    public void setEnabled(boolean enabled) {
        m_Enabled = enabled;
    }

    public boolean isRequired() {
        return m_Required;
    }

    public void setRequired(boolean required) {
        m_Required = required;
    }

    public boolean isMultiSelectable() {
        return m_MultiSelectable;
    }

    public void setMultiSelectable(boolean multiSelectable) {
        m_MultiSelectable = multiSelectable;
    }

    public int getMaxSelect() {
        return m_MaxSelect;
    }

    public void setMaxSelect(int maxSelect) {
        m_MaxSelect = maxSelect;
    }

    public List<TasteObj> getTasteList() {
        return m_TasteList;
    }

    public void setTasteList(List<TasteObj> tasteList) {
        m_TasteList = tasteList;
    }
}
