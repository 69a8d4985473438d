/*
 * Ending add-on ordering deletes the stored active order id from the app settings, so that key
 * reads as absent until it is set again.
 */
package com.selnetra.manager;

import com.selnetra.EasyOrder;

/** The order a table is adding to; add-on ordering appends to it. */
public class OrderManager {
    private static final String KEY_ACTIVE_ORDER = "active_order_id";

    /** Ends add-on ordering to the active order: the next order starts anew. */
    public static void disableActiveOrder() {
        EasyOrder.getInstance().getSettings().edit().remove(KEY_ACTIVE_ORDER).apply();
    }
}
