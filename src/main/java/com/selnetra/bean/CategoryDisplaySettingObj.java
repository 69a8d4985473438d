/*
 * Holds one category's display preferences: item and menu display modes, whether menu descriptions
 * show, and a size scale. The no-arg constructor starts from the ConstantsValue global-settings
 * values, with descriptions shown. The other constructor copies the four values from a
 * JDDD_Category.
 */
package com.selnetra.bean;

import com.selnetra.constant.ConstantsValue;
import com.selnetra.domain.model.JDDD_Category;

import java.io.Serializable;

public class CategoryDisplaySettingObj implements Serializable {
    private static final long serialVersionUID = 1L;

    private int m_ItemDisplayMode;
    private int m_MenuDisplayMode;
    private boolean m_DisplayMenuDesc;
    private int m_SizeScale;

    /**
     * Both modes and the scale start at their global-settings constants, but m_DisplayMenuDesc
     * starts true rather than at a shared constant.
     */
    public CategoryDisplaySettingObj() {
        m_ItemDisplayMode = ConstantsValue.DISPLAY_MODE_GLOBAL_SETTINGS;
        m_MenuDisplayMode = ConstantsValue.DISPLAY_MODE_GLOBAL_SETTINGS;
        m_DisplayMenuDesc = true;
        m_SizeScale = ConstantsValue.DISPLAY_SCALE_SIZE_GLOBAL_SETTINGS;
    }

    /**
     * Category must be non-null; each value goes through its setter, and no setter checks ranges,
     * so whatever the category holds is stored as is.
     */
    public CategoryDisplaySettingObj(JDDD_Category category) {
        setItemDisplayMode(category.getItemDisplayMode());
        setMenuDisplayMode(category.getMenuDisplayMode());
        setDisplayMenuDesc(category.isDisplayMenuDesc());
        setSizeScale(category.getSizeScale());
    }

    public int getItemDisplayMode() {
        return m_ItemDisplayMode;
    }

    public void setItemDisplayMode(int itemDisplayMode) {
        m_ItemDisplayMode = itemDisplayMode;
    }

    public int getMenuDisplayMode() {
        return m_MenuDisplayMode;
    }

    public void setMenuDisplayMode(int menuDisplayMode) {
        m_MenuDisplayMode = menuDisplayMode;
    }

    public boolean isDisplayMenuDesc() {
        return m_DisplayMenuDesc;
    }

    public void setDisplayMenuDesc(boolean displayMenuDesc) {
        m_DisplayMenuDesc = displayMenuDesc;
    }

    public int getSizeScale() {
        return m_SizeScale;
    }

    public void setSizeScale(int sizeScale) {
        m_SizeScale = sizeScale;
    }
}
