/*
 * Records one change to an order as an immutable entry. It holds the action, its sequence number,
 * the order and table, the local log time and remarks. It also holds the dishes involved, each
 * with how many of it changed, plus the price difference and a discount. Dish reuses the order
 * dish type and adds that variation. Everything is set in the constructor and only read
 * afterwards.
 */
package com.selnetra.bean.log;

import com.selnetra.bean.JDDD_Dish;
import com.selnetra.bean.KWObj;

import java.io.Serializable;
import java.util.List;

/** One change to an order (dishes added, changed, merged in, or the order cancelled). */
public class OrderChangeLog implements Serializable {
    private static final long serialVersionUID = 1L;

    public enum LogAction {
        APPEND, UPDATE, MERGE, DELETE
    }

    /** A dish of the change; its variation is how many were added (or, negative, taken off). */
    public static class Dish extends JDDD_Dish {
        private static final long serialVersionUID = 1L;

        private final int m_Variation;

        public Dish(int id, int categoryID, String name, float price, int count, List<KWObj> tasteList, int variation) {
            // The single name is passed for both name arguments of JDDD_Dish.
            super(id, categoryID, name, name, price, count, tasteList);
            m_Variation = variation;
        }

        public int getVariation() {
            return m_Variation;
        }
    }

    private final LogAction m_Action;
    private final int m_Seq;
    private final String m_OrderNum;
    private final String m_TableId;
    private final String m_LocalLogTime;
    private final String m_Remarks;
    private final List<Dish> m_DishList;
    private final float m_TotalPriceDiff;
    private final float m_DiscountPrice;

    public OrderChangeLog(LogAction action, int seq, String orderNum, String tableId, String localLogTime,
                          String remarks, List<Dish> dishList, float totalPriceDiff, float discountPrice) {
        m_Action = action;
        m_Seq = seq;
        m_OrderNum = orderNum;
        m_TableId = tableId;
        m_LocalLogTime = localLogTime;
        m_Remarks = remarks;
        // The caller's list is kept as it is, so later changes to that list show in getDishList.
        // Serializing the entry needs it to be a serializable list.
        m_DishList = dishList;
        m_TotalPriceDiff = totalPriceDiff;
        m_DiscountPrice = discountPrice;
    }

    public LogAction getAction() {
        return m_Action;
    }

    /** The change's number within its order; 0 or less for none. */
    public int getSeq() {
        return m_Seq;
    }

    public List<Dish> getDishList() {
        return m_DishList;
    }

    public String getTableId() {
        return m_TableId;
    }

    public String getLocalLogTime() {
        return m_LocalLogTime;
    }

    public String getOrderNum() {
        return m_OrderNum;
    }

    public String getRemarks() {
        return m_Remarks;
    }

    public float getTotalPriceDiff() {
        return m_TotalPriceDiff;
    }

    /** -1 for no discount. */
    public float getDiscountPrice() {
        return m_DiscountPrice;
    }
}
