/*
 * Builds an immutable view of one category row from a Cursor that the caller has already moved
 * onto that row. The constructor reads every column at once, so the cursor can be closed
 * afterwards. Integer flag columns become booleans, null text becomes "", and the comma-separated
 * linked_dishes column becomes a list of dish ids. The getters only return the stored values,
 * except the display name, which falls back to the name.
 */
package com.selnetra.domain.model;

import android.database.Cursor;

import java.util.ArrayList;

/** A category of the menu, read from the category table. */
public class JDDD_Category {
    private final String m_Name;
    private final String m_DisplayName;
    private final int m_ItemDisplayMode;
    private final int m_MenuDisplayMode;
    private final boolean m_DisplayMenuDesc;
    private final int m_SizeScale;
    private final boolean m_Hidden;
    private final boolean m_MultiSelectable;
    private final boolean m_AllPriceVisible;
    private final boolean m_PriceTypeVisible;
    /**
     * Filled only by the constructor; getLinkedDishList hands out this same list, so a caller's
     * change to it changes the category.
     */
    private final ArrayList<Integer> m_LinkedDishList = new ArrayList<>();

    /**
     * A missing column throws IllegalArgumentException from getColumnIndexOrThrow, so the row must
     * carry every column read here.
     */
    public JDDD_Category(Cursor cursor) {
        m_Name = text(cursor, "name");
        m_DisplayName = text(cursor, "display_name");
        m_ItemDisplayMode = cursor.getInt(cursor.getColumnIndexOrThrow("item_display_mode"));
        m_MenuDisplayMode = cursor.getInt(cursor.getColumnIndexOrThrow("menu_display_mode"));
        // Only exactly 1 counts as true, so 0 and 2 both give false; the same holds for each flag
        // below.
        m_DisplayMenuDesc = cursor.getInt(cursor.getColumnIndexOrThrow("display_menu_desc")) == 1;
        m_SizeScale = cursor.getInt(cursor.getColumnIndexOrThrow("size_scale"));
        m_Hidden = cursor.getInt(cursor.getColumnIndexOrThrow("hidden")) == 1;
        m_MultiSelectable = cursor.getInt(cursor.getColumnIndexOrThrow("multi_selectable")) == 1;
        m_AllPriceVisible = cursor.getInt(cursor.getColumnIndexOrThrow("all_price_visible")) == 1;
        m_PriceTypeVisible = cursor.getInt(cursor.getColumnIndexOrThrow("price_type_visible")) == 1;
        // Linked dishes are kept as a comma-separated list of dish ids.
        for (String id : text(cursor, "linked_dishes").split(",")) {
            // Empty pieces are skipped, so "3, 7,,12" gives [3, 7, 12] and an empty column gives
            // an empty list; a piece that is not a number throws NumberFormatException out of the
            // constructor.
            if (!id.trim().isEmpty()) m_LinkedDishList.add(Integer.valueOf(id.trim()));
        }
    }

    /**
     * Null becomes "", so the fields, the split above and getDisplayName never meet null.
     */
    private static String text(Cursor cursor, String column) {
        String value = cursor.getString(cursor.getColumnIndexOrThrow(column));
        return value == null ? "" : value;
    }

    public String getName() {
        return m_Name;
    }

    public String getDisplayName() {
        // An empty display name, which includes a null column, falls back to the name.
        return m_DisplayName.isEmpty() ? m_Name : m_DisplayName;
    }

    public int getItemDisplayMode() {
        return m_ItemDisplayMode;
    }

    public int getMenuDisplayMode() {
        return m_MenuDisplayMode;
    }

    public boolean isDisplayMenuDesc() {
        return m_DisplayMenuDesc;
    }

    public int getSizeScale() {
        return m_SizeScale;
    }

    public boolean isHidden() {
        return m_Hidden;
    }

    public boolean isMultiSelectable() {
        return m_MultiSelectable;
    }

    public boolean isAllPriceVisible() {
        return m_AllPriceVisible;
    }

    public boolean isPriceTypeVisible() {
        return m_PriceTypeVisible;
    }

    public ArrayList<Integer> getLinkedDishList() {
        return m_LinkedDishList;
    }
}
