package com.selnetra.domain.model;

import android.database.Cursor;

import com.selnetra.core.model.Money;
import com.selnetra.utils.CommonUtils;

/** A dish of the menu, read from the dish table. */
public class JDDD_Dish {
    private final int m_ID;
    private final String m_Name;
    private final String m_DisplayName;
    private final String m_Description;
    private final String m_DisplayDesc;
    private final Money m_DiscountPrice;
    private final boolean m_Available;
    private final boolean m_Hidden;
    private final boolean m_VideoPlayable;
    private final int m_MaxSubmitQuantity;
    private final boolean m_EditablePrice;
    private final String m_EditablePriceName;

    public JDDD_Dish(Cursor cursor) {
        m_ID = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
        m_Name = text(cursor, "name");
        m_DisplayName = text(cursor, "display_name");
        m_Description = text(cursor, "description");
        m_DisplayDesc = text(cursor, "display_desc");
        int discount = cursor.getColumnIndexOrThrow("discount_price");
        m_DiscountPrice = cursor.isNull(discount) ? null : Money.of(cursor.getDouble(discount));
        m_Available = cursor.getInt(cursor.getColumnIndexOrThrow("available")) == 1;
        m_Hidden = cursor.getInt(cursor.getColumnIndexOrThrow("hidden")) == 1;
        m_VideoPlayable = cursor.getInt(cursor.getColumnIndexOrThrow("video_playable")) == 1;
        m_MaxSubmitQuantity = cursor.getInt(cursor.getColumnIndexOrThrow("max_submit_quantity"));
        m_EditablePrice = cursor.getInt(cursor.getColumnIndexOrThrow("editable_price")) == 1;
        m_EditablePriceName = text(cursor, "editable_price_name");
    }

    static String text(Cursor cursor, String column) {
        String value = cursor.getString(cursor.getColumnIndexOrThrow(column));
        return value == null ? "" : value;
    }

    public int getID() {
        return m_ID;
    }

    public String getName() {
        return m_Name;
    }

    /** The name shown to guests: the display name when one is set, else the name. */
    public String getDisplayName() {
        return m_DisplayName.isEmpty() ? m_Name : m_DisplayName;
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
}
