/*
 * Passes order loading, saving and deleting straight to the database manager, and marks orders
 * read by loading, changing and saving each matching row.
 */
package com.selnetra.manager;

import com.selnetra.bean.JDDD_Order;
import com.selnetra.db.DBManager;

import java.util.List;

/** The stored orders, as the order screens change them. */
public class OrderInfoManager {
    /** The order in that database row, or null. */
    public static JDDD_Order getOrder(int databaseID) {
        return DBManager.getInstance().getOrder(databaseID);
    }

    /** Marks the order with that order id read. */
    public static void updateOrderDataAfterRead(String orderID) {
        DBManager db = DBManager.getInstance();
        // Every row with this order id is flagged read and saved on its own; an id with no rows
        // changes nothing, and the save results are not checked.
        List<JDDD_Order> orders = db.getOrderListByID(orderID);
        for (JDDD_Order order : orders) {
            order.setUnread(false);
            db.updateOrder(order);
        }
    }

    public static boolean saveOrder(JDDD_Order order) {
        return DBManager.getInstance().updateOrder(order);
    }

    public static boolean deleteOrder(JDDD_Order order) {
        return DBManager.getInstance().deleteOrder(order);
    }
}
