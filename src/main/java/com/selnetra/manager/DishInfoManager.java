/*
 * Runs read-only queries on the app database and turns each returned row into a dish or category
 * object through their Cursor constructors. Try-with-resources closes each cursor before the
 * method returns, so the objects must copy what they need while they are being built.
 */
package com.selnetra.manager;

import android.database.Cursor;

import com.selnetra.db.DBManager;
import com.selnetra.domain.model.JDDD_Category;
import com.selnetra.bean.JDDD_Dish;

import java.util.ArrayList;
import java.util.List;

/** Reads the menu's dishes and categories from the app's database. */
public class DishInfoManager {
    private static final DishInfoManager m_Instance = new DishInfoManager();

    public static DishInfoManager getInstance() {
        return m_Instance;
    }

    /** Every dish when all is true, else only those shown and available to guests. */
    public List<JDDD_Dish> getDishList(boolean all) {
        List<JDDD_Dish> list = new ArrayList<>();
        // Only fixed fragments are joined into the SQL. Without the filter the list also holds
        // hidden and unavailable dishes, and both forms come back sorted by id.
        String sql = "SELECT * FROM dish" + (all ? "" : " WHERE hidden = 0 AND available = 1") + " ORDER BY id";
        try (Cursor cursor = DBManager.getInstance().getReadableDatabase().rawQuery(sql, null)) {
            while (cursor.moveToNext()) {
                list.add(new JDDD_Dish(cursor));
            }
        }
        return list;
    }

    /** The dish with the id, or null when the menu has none. */
    public JDDD_Dish getDish(int id) {
        try (Cursor cursor = DBManager.getInstance().getReadableDatabase().rawQuery(
                "SELECT * FROM dish WHERE id = ?", new String[]{String.valueOf(id)})) {
            // Only the first row is read; an empty result gives null.
            return cursor.moveToFirst() ? new JDDD_Dish(cursor) : null;
        }
    }

    /** The category with the id, or null when the menu has none. */
    public JDDD_Category getCategory(int id) {
        try (Cursor cursor = DBManager.getInstance().getReadableDatabase().rawQuery(
                "SELECT * FROM category WHERE id = ?", new String[]{String.valueOf(id)})) {
            return cursor.moveToFirst() ? new JDDD_Category(cursor) : null;
        }
    }
}
