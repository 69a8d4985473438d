/*
 * Builds orders with predictable prices and timestamps, writes them into the app's database, and
 * waits for screens that load them on worker threads. A test calls mountStorage first, stores its
 * orders, then opens a screen and polls it with waitFor.
 */
package com.selnetra;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import com.selnetra.bean.JDDD_Dish;
import com.selnetra.bean.JDDD_Order;
import com.selnetra.bean.JDDD_Surcharge;
import com.selnetra.bean.KWObj;
import com.selnetra.db.DBManager;
import com.selnetra.utils.DateUtils;

import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.function.BooleanSupplier;

/** Orders stored through the app's database, as the order-taking part of the app stores them. */
public final class Orders {
    private Orders() {
    }

    /** The device has its storage card, as the order screens need. */
    public static void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** A date that many days before today, at the time given (HH:mm:ss). */
    public static String daysAgo(int days, String time) {
        // For example, daysAgo(1, "12:00:00") gives yesterday's date from DateUtils, a space, then
        // 12:00:00.
        return DateUtils.getDateBefore(DateUtils.getToday(), days) + " " + time;
    }

    /** An order of dishes at 10 each (count given per dish), read, local and unpaid. */
    public static JDDD_Order order(String id, String table, String time, int... counts) {
        ArrayList<JDDD_Dish> dishes = new ArrayList<>();
        for (int i = 0; i < counts.length; i++) {
            // Dish ids count from 1 and each dish is priced at 10, so counts of 1 and 2 give a
            // total of 10 + 20 = 30. Only the first dish carries a "Mild" option.
            dishes.add(new JDDD_Dish(i + 1, 1, "Dish " + (i + 1), "", 10, counts[i],
                    i == 0 ? new ArrayList<>(Collections.singletonList(new KWObj("Mild", 0))) : null));
        }
        // false makes this a local order. Unread is then cleared, so only tests that set it see an
        // unread mark.
        JDDD_Order order = new JDDD_Order(id, table, time, dishes, new ArrayList<>(), false);
        order.setUnread(false);
        return order;
    }

    public static JDDD_Order withSurcharges(JDDD_Order order, JDDD_Surcharge... surcharges) {
        order.getSurchargeList().addAll(Arrays.asList(surcharges));
        // The total is recomputed after adding, so the surcharges count in the stored price.
        order.updateTotalPrice();
        return order;
    }

    public static JDDD_Order store(JDDD_Order order) {
        // Fails the test at once if the insert reports failure. The same object is returned so a
        // call can be nested, as in announce(store(...)).
        assertTrue(DBManager.getInstance().insertOrder(order));
        return order;
    }

    /** Runs the main looper until the condition holds (the screens load on worker threads). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Gives up after ten seconds by failing with "timed out".
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Idles the main looper before each check so results posted from worker threads reach
            // the screen; the short sleep then lets those threads make progress.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }
}
