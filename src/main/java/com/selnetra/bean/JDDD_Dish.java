/*
 * Keeps one dish either as a menu entry, built from a dish-table cursor row with count 0 and no
 * tastes, or as an order line built from given values. Display getters fall back to the plain text
 * when the display text is empty. Price getters add the tastes' prices to the base price and then
 * multiply by the count. The class is Serializable so orders can copy it through object streams,
 * which also needs its Money and KWObj members to be serializable.
 */
package com.selnetra.bean;

import android.database.Cursor;

import com.selnetra.core.model.Money;
import com.selnetra.utils.CommonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A dish: as the menu holds it (read from the dish table), and as a line of an order, with how
 * many were ordered and which tastes.
 */
public class JDDD_Dish implements Serializable {
    private static final long serialVersionUID = 1L;

    private final int m_ID;
    private final int m_CategoryID;
    private final String m_Name;
    private final String m_DisplayName;
    private String m_Description = "";
    private String m_DisplayDesc = "";
    private final float m_Price;
    private Money m_DiscountPrice;
    private boolean m_Available = true;
    private boolean m_Hidden;
    private boolean m_VideoPlayable;
    private int m_MaxSubmitQuantity;
    private boolean m_EditablePrice;
    private String m_EditablePriceName = "";
    private int m_Count;
    /**
     * Holds the list the caller passed, not a copy, so changes made through either reference show
     * in both.
     */
    private final List<KWObj> m_TasteList;

    /** A line of an order. */
    public JDDD_Dish(int id, int categoryID, String name, String displayName, float price, int count, List<KWObj> tasteList) {
        m_ID = id;
        m_CategoryID = categoryID;
        m_Name = name;
        m_DisplayName = displayName == null ? "" : displayName;
        m_Price = price;
        m_Count = count;
        m_TasteList = tasteList == null ? new ArrayList<>() : tasteList;
    }

    /** A dish of the menu, from a row of the dish table. */
    public JDDD_Dish(Cursor cursor) {
        // Each getColumnIndexOrThrow throws IllegalArgumentException when a column is missing, and
        // the cursor must already be positioned on a row.
        this(cursor.getInt(cursor.getColumnIndexOrThrow("id")),
                cursor.getInt(cursor.getColumnIndexOrThrow("category_id")),
                text(cursor, "name"), text(cursor, "display_name"),
                cursor.getFloat(cursor.getColumnIndexOrThrow("price")), 0, null);
        m_Description = text(cursor, "description");
        m_DisplayDesc = text(cursor, "display_desc");
        int discount = cursor.getColumnIndexOrThrow("discount_price");
        // A NULL discount column gives a null Money, which getDiscountPrice passes on as the
        // no-discount case.
        m_DiscountPrice = cursor.isNull(discount) ? null : Money.of(cursor.getDouble(discount));
        // Only an integer of exactly 1 counts as true, so 2 or -1 in these flag columns reads as
        // false.
        m_Available = cursor.getInt(cursor.getColumnIndexOrThrow("available")) == 1;
        m_Hidden = cursor.getInt(cursor.getColumnIndexOrThrow("hidden")) == 1;
        m_VideoPlayable = cursor.getInt(cursor.getColumnIndexOrThrow("video_playable")) == 1;
        m_MaxSubmitQuantity = cursor.getInt(cursor.getColumnIndexOrThrow("max_submit_quantity"));
        m_EditablePrice = cursor.getInt(cursor.getColumnIndexOrThrow("editable_price")) == 1;
        m_EditablePriceName = text(cursor, "editable_price_name");
    }

    private static String text(Cursor cursor, String column) {
        String value = cursor.getString(cursor.getColumnIndexOrThrow(column));
        // Turns a NULL column into an empty string, so the display fallbacks test for empty text
        // rather than null.
        return value == null ? "" : value;
    }

    public int getID() {
        return m_ID;
    }

    public int getCategoryID() {
        return m_CategoryID;
    }

    public String getName() {
        return m_Name;
    }

    /** The name shown to guests: the display name when one is set, else the name. */
    public String getDisplayName() {
        return m_DisplayName.isEmpty() ? m_Name : m_DisplayName;
    }

    /** The name printed on tickets. */
    public String getFullName() {
        return getDisplayName();
    }

    public String getDescription() {
        return m_Description;
    }

    public String getDisplayDesc() {
        return m_DisplayDesc.isEmpty() ? m_Description : m_DisplayDesc;
    }

    /** Null when the dish has no discount price. */
    public Money getDiscountPrice() {
        return m_DiscountPrice;
    }

    public boolean isAvailable() {
        return m_Available;
    }

    public boolean isHidden() {
        return m_Hidden;
    }

    /** The dish's own video flag; unless byItself, the app's video playback must be on too. */
    public boolean isVideoPlayable(boolean byItself) {
        // For example, with the dish's flag set and the app setting off, the result is true only
        // when byItself is true.
        return m_VideoPlayable && (byItself || CommonUtils.isVideoPlaybackEnabled());
    }

    public int getMaxSubmitQuantity() {
        return m_MaxSubmitQuantity;
    }

    public boolean isEditablePrice() {
        return m_EditablePrice;
    }

    public String getEditablePriceName() {
        return m_EditablePriceName;
    }

    /** The dish's image in the item resource folder. */
    public String getThumbnailName() {
        // Dish 12 gives "12.jpg", so each dish has exactly one image name, derived from its id.
        return m_ID + ".jpg";
    }

    public int getCount() {
        return m_Count;
    }

    public void setCount(int count) {
        m_Count = count;
    }

    public List<KWObj> getTasteList() {
        return m_TasteList;
    }

    /** The price of one: the dish's price and what its tastes add. */
    public float getSubtotalPrice() {
        // The base is m_Price, and the discount price takes no part; a price of 10 with tastes of
        // 1 and 0.5 gives 11.5.
        float price = m_Price;
        for (KWObj taste : m_TasteList) {
            price += taste.getPrice();
        }
        return price;
    }

    public float getTotalPrice() {
        // With the 11.5 subtotal above and a count of 3 this gives 34.5; menu dishes, whose count
        // is 0, give 0.
        return getSubtotalPrice() * m_Count;
    }
}
