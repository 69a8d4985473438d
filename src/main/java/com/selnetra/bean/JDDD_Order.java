/*
 * Holds an order's lines, surcharges, prices and payment state. The dishes' total is cached in
 * m_TotalPrice and refreshed only by updateTotalPrice, which the list constructor calls and which
 * also passes the new total to each surcharge. getTxnPrice then adds the total, or the discount,
 * to the surcharges' current amounts. The copy constructor duplicates the lists through Java
 * serialization, so editing a copy leaves the source order's dishes, tastes and surcharges
 * untouched.
 */
package com.selnetra.bean;

import com.selnetra.utils.StrUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An order: its dishes and surcharges, its price (a discount, when set, replaces the dishes'
 * total), and how it was paid. Synced orders came from another device and paid orders are
 * settled: neither can be edited.
 */
public class JDDD_Order implements Serializable {
    private static final long serialVersionUID = 1L;

    private int m_DatabaseID;
    private String m_ID;
    private String m_TableCode = "";
    private String m_OrderTime;
    private String m_Remark = "";
    /**
     * New orders start unread until setUnread(false) is called.
     */
    private boolean m_IsUnread = true;
    private boolean m_IsSync;
    private List<JDDD_Dish> m_DishList = new ArrayList<>();
    private List<JDDD_Surcharge> m_SurchargeList = new ArrayList<>();
    private float m_TotalPrice;
    /**
     * -1 marks no discount, and getTxnPrice treats any negative value the same way; 0 is taken as
     * a discount that makes the dishes free.
     */
    private float m_DiscountPrice = -1;
    private boolean m_IsPaid;
    private String m_PayTime;
    private int m_PayType;
    private String m_PayTypeName = "";
    private float m_PayAmount;

    /** Carries payment details only (the payment dialog's answer). */
    public JDDD_Order() {
    }

    public JDDD_Order(String id, String tableCode, String orderTime, List<JDDD_Dish> dishList,
                      List<JDDD_Surcharge> surchargeList, boolean isSync) {
        m_ID = id;
        m_TableCode = tableCode;
        m_OrderTime = orderTime;
        // The lists are kept by reference and must not be null, since updateTotalPrice below
        // iterates over them.
        m_DishList = dishList;
        m_SurchargeList = surchargeList;
        m_IsSync = isSync;
        updateTotalPrice();
    }

    /** A copy whose dishes and surcharges can be changed without changing the original. */
    public JDDD_Order(JDDD_Order order) {
        m_DatabaseID = order.m_DatabaseID;
        m_ID = order.m_ID;
        m_TableCode = order.m_TableCode;
        m_OrderTime = order.m_OrderTime;
        m_Remark = order.m_Remark;
        m_IsUnread = order.m_IsUnread;
        m_IsSync = order.m_IsSync;
        m_DishList = deepCopy(order.m_DishList);
        m_SurchargeList = deepCopy(order.m_SurchargeList);
        // Copied, not recomputed, so the copy matches the source's last updateTotalPrice even if
        // that total is out of date.
        m_TotalPrice = order.m_TotalPrice;
        m_DiscountPrice = order.m_DiscountPrice;
        m_IsPaid = order.m_IsPaid;
        m_PayTime = order.m_PayTime;
        m_PayType = order.m_PayType;
        m_PayTypeName = order.m_PayTypeName;
        m_PayAmount = order.m_PayAmount;
    }

    @SuppressWarnings("unchecked")
    private static <T> List<T> deepCopy(List<T> list) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
                // Wrapping the list in a new ArrayList makes the written object an ArrayList
                // whatever list type came in; every element must still be serializable.
                out.writeObject(new ArrayList<>(list));
            }
            try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
                return (List<T>) in.readObject();
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The row of the order in the database; 0 before it is stored. */
    public int getDatabaseID() {
        return m_DatabaseID;
    }

    public void setDatabaseID(int databaseID) {
        m_DatabaseID = databaseID;
    }

    public String getID() {
        return m_ID;
    }

    public String getTableCode() {
        return m_TableCode;
    }

    public void setTableCode(String tableCode) {
        m_TableCode = tableCode;
    }

    public String getOrderTime() {
        return m_OrderTime;
    }

    public String getRemark() {
        return m_Remark;
    }

    public void setRemark(String remark) {
        m_Remark = remark;
    }

    public boolean isUnread() {
        return m_IsUnread;
    }

    public void setUnread(boolean unread) {
        m_IsUnread = unread;
    }

    public boolean isSync() {
        return m_IsSync;
    }

    public boolean isEditable() {
        // A paid local order and an unpaid synced order both return false; only an order that is
        // neither synced nor paid is editable.
        return !m_IsSync && !m_IsPaid;
    }

    public List<JDDD_Dish> getDishList() {
        return m_DishList;
    }

    public void setDishList(List<JDDD_Dish> dishList) {
        // This does not recompute the total, so getTotalPrice keeps the old sum until
        // updateTotalPrice is called.
        m_DishList = dishList;
    }

    public List<JDDD_Surcharge> getSurchargeList() {
        return m_SurchargeList;
    }

    /** Each surcharge as "name: price", for the tooltip that lists them. */
    public List<String> getSurchargePriceTagList() {
        List<String> tags = new ArrayList<>();
        for (JDDD_Surcharge surcharge : m_SurchargeList) {
            // Each tag uses the surcharge's current amount, so it reflects the last
            // updateTotalPrice.
            tags.add(surcharge.getName() + ": " + StrUtils.getPriceString(surcharge.getAmount(), true, false));
        }
        return tags;
    }

    /** Recomputes the dishes' total and the surcharges that follow it. */
    public void updateTotalPrice() {
        float total = 0;
        for (JDDD_Dish dish : m_DishList) {
            total += dish.getTotalPrice();
        }
        m_TotalPrice = total;
        for (JDDD_Surcharge surcharge : m_SurchargeList) {
            // Surcharges receive the full dishes' total, not the discount price; for dishes of 30
            // and 20, each surcharge is updated with 50.
            surcharge.updateAmount(total);
        }
    }

    /** The dishes' total. */
    public float getTotalPrice() {
        return m_TotalPrice;
    }

    public float getSurchargeTotal() {
        // Sums the amounts as last set, so the result follows the dishes only after
        // updateTotalPrice has run.
        float total = 0;
        for (JDDD_Surcharge surcharge : m_SurchargeList) {
            total += surcharge.getAmount();
        }
        return total;
    }

    /** -1 when there is no discount. */
    public float getDiscountPrice() {
        return m_DiscountPrice;
    }

    public void setDiscountPrice(float discountPrice) {
        m_DiscountPrice = discountPrice;
    }

    /** What the guest pays: the discounted (or else the full) dishes' total and the surcharges. */
    public float getTxnPrice() {
        // With a dishes' total of 50 and surcharges of 5, no discount gives 55, a discount of 40
        // gives 45, and a discount of 0 gives 5.
        return (m_DiscountPrice < 0 ? m_TotalPrice : m_DiscountPrice) + getSurchargeTotal();
    }

    public boolean isPaid() {
        return m_IsPaid;
    }

    public void setPaid(boolean paid) {
        m_IsPaid = paid;
    }

    public String getPayTime() {
        return m_PayTime;
    }

    public void setPayTime(String payTime) {
        m_PayTime = payTime;
    }

    public int getPayType() {
        return m_PayType;
    }

    public void setPayType(int payType) {
        m_PayType = payType;
    }

    public String getPayTypeName() {
        return m_PayTypeName;
    }

    public void setPayTypeName(String payTypeName) {
        m_PayTypeName = payTypeName;
    }

    public float getPayAmount() {
        return m_PayAmount;
    }

    public void setPayAmount(float payAmount) {
        m_PayAmount = payAmount;
    }
}
