/*
 * Holds one dish's settings (availability, hidden and video flags, quantity limit, discount price,
 * editable-price data and display overrides) as a serializable value. It is filled either field by
 * field from a DishSupplyObj or from a JDDD_Dish. fromMap turns a keyed map of supply objects into
 * a keyed map of settings, and equals compares two settings field by field, with the discount
 * price compared as Money.
 */
package com.selnetra.data.local;

import com.selnetra.bean.DishSupplyObj;
import com.selnetra.core.model.Money;
import com.selnetra.bean.JDDD_Dish;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class DishSetting implements Serializable {
    public boolean m_Available;
    public boolean m_IsHidden;
    public boolean m_VideoPlayable;
    public int m_MaxSubmitQuantity;
    /**
     * -1.0 stands for no discount price: the no-argument constructor keeps it, and the JDDD_Dish
     * constructor sets it when getDiscountPrice() returns null.
     */
    public double m_DiscountPrice = -1.0D;
    public boolean m_IsEditablePrice;
    public String m_EditablePriceName;
    public String m_DisplayName;
    public String m_DisplayDesc;

    private static final long serialVersionUID = 1L;

    public DishSetting() {
    }

    /**
     * obj must be non-null; p_price is copied directly, replacing the -1.0 default.
     */
    public DishSetting(DishSupplyObj obj) {
        m_DiscountPrice = obj.p_price;
        m_Available = !obj.no_supply;  // no_supply is the inverse of m_Available
        m_IsHidden = obj.m_IsHidden;
        m_VideoPlayable = obj.m_VideoPlayable;
        m_MaxSubmitQuantity = obj.m_MaxSubmitQuantity;
        m_IsEditablePrice = obj.m_IsEditablePrice;
        m_EditablePriceName = obj.m_EditablePriceName;
        m_DisplayName = obj.m_DisplayName;
        m_DisplayDesc = obj.m_DisplayDesc;
    }

    public DishSetting(JDDD_Dish dish) {
        m_DiscountPrice = dish.getDiscountPrice() != null ? dish.getDiscountPrice().toDouble() : -1.0D;
        m_Available = dish.isAvailable();
        m_IsHidden = dish.isHidden();
        m_VideoPlayable = dish.isVideoPlayable(true);
        m_MaxSubmitQuantity = dish.getMaxSubmitQuantity();
        m_IsEditablePrice = dish.isEditablePrice();
        m_EditablePriceName = dish.getEditablePriceName();
        // The display name is stored only when it differs from the dish name; otherwise it becomes
        // "", e.g. name "Tea" with display name "Tea" gives "". getName() must be non-null, since
        // equals is called on it.
        if (dish.getName().equals(dish.getDisplayName())) {
            m_DisplayName = "";
        } else {
            m_DisplayName = dish.getDisplayName();
        }
        // The description follows the same rule: an unchanged description is stored as "", and
        // getDescription() must be non-null.
        if (dish.getDescription().equals(dish.getDisplayDesc())) {
            m_DisplayDesc = "";
        } else {
            m_DisplayDesc = dish.getDisplayDesc();
        }
    }

    /**
     * Takes a DishSetting rather than Object, so it overloads Object.equals and is chosen only
     * when the argument's static type is DishSetting; other must be non-null.
     */
    public boolean equals(DishSetting other) {
        return Money.of(m_DiscountPrice).equals(Money.of(other.m_DiscountPrice)) &&
                m_Available == other.m_Available &&
                m_IsHidden == other.m_IsHidden &&
                m_VideoPlayable == other.m_VideoPlayable &&
                m_MaxSubmitQuantity == other.m_MaxSubmitQuantity &&
                m_IsEditablePrice == other.m_IsEditablePrice &&
                Objects.equals(m_EditablePriceName, other.m_EditablePriceName) &&
                Objects.equals(m_DisplayName, other.m_DisplayName) &&
                Objects.equals(m_DisplayDesc, other.m_DisplayDesc);
    }

    /**
     * A null map yields a new empty map; otherwise each key is kept and its value is converted
     * with the DishSupplyObj constructor.
     */
    public static Map<String, DishSetting> fromMap(Map<String, DishSupplyObj> map) {
        if (map == null) {
            return new HashMap<String, DishSetting>();
        }
        Map<String, DishSetting> result = new HashMap<String, DishSetting>();
        for (Map.Entry<String, DishSupplyObj> item : map.entrySet()) {
            result.put(item.getKey(), new DishSetting(item.getValue()));
        }
        return result;
    }
}
