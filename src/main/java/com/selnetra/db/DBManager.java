package com.selnetra.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.selnetra.EasyOrder;
import com.selnetra.bean.TasteGroupObj;
import com.selnetra.bean.TasteObj;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's database: the menu (dishes and categories, loaded by the menu download) and the
 * taste tables.
 */
public class DBManager extends SQLiteOpenHelper {
    private static final String DB_NAME = "jddd.db";
    private static final int DB_VERSION = 1;

    private static final String[] SCHEMA = {
            "CREATE TABLE category (id INTEGER PRIMARY KEY, name TEXT NOT NULL, display_name TEXT,"
                    + " item_display_mode INTEGER DEFAULT -1, menu_display_mode INTEGER DEFAULT -1,"
                    + " display_menu_desc INTEGER DEFAULT 1, size_scale INTEGER DEFAULT -1,"
                    + " hidden INTEGER DEFAULT 0, multi_selectable INTEGER DEFAULT 1,"
                    + " all_price_visible INTEGER DEFAULT 0, price_type_visible INTEGER DEFAULT 0,"
                    + " linked_dishes TEXT)",
            "CREATE TABLE dish (id INTEGER PRIMARY KEY, category_id INTEGER, name TEXT NOT NULL,"
                    + " display_name TEXT, description TEXT, display_desc TEXT, price REAL DEFAULT 0,"
                    + " discount_price REAL, available INTEGER DEFAULT 1, hidden INTEGER DEFAULT 0,"
                    + " video_playable INTEGER DEFAULT 0, max_submit_quantity INTEGER DEFAULT 0,"
                    + " editable_price INTEGER DEFAULT 0, editable_price_name TEXT)",
            "CREATE TABLE taste_group (id INTEGER PRIMARY KEY AUTOINCREMENT, dish_id INTEGER NOT NULL,"
                    + " name TEXT, seq INTEGER, enabled INTEGER, required INTEGER, multi_select INTEGER,"
                    + " max_select INTEGER, UNIQUE (dish_id, name))",
            "CREATE TABLE taste_group_taste (group_id INTEGER NOT NULL, dish_id INTEGER NOT NULL,"
                    + " taste_id INTEGER NOT NULL, selected INTEGER, selectable INTEGER,"
                    + " PRIMARY KEY (group_id, taste_id))",
            "CREATE TABLE dish_taste (dish_id INTEGER NOT NULL, taste_id INTEGER NOT NULL,"
                    + " selectable INTEGER, PRIMARY KEY (dish_id, taste_id))",
    };

    private static DBManager m_Instance;
    private final EasyOrder m_App;

    /** One instance for the running application. */
    public static synchronized DBManager getInstance() {
        if (m_Instance == null || m_Instance.m_App != EasyOrder.getInstance()) {
            m_Instance = new DBManager(EasyOrder.getInstance());
        }
        return m_Instance;
    }

    private DBManager(EasyOrder app) {
        super(app, DB_NAME, null, DB_VERSION);
        m_App = app;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String statement : SCHEMA) {
            db.execSQL(statement);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** A dish's taste that its guests may pick. */
    public static class DishTasteSelectability {
        final int m_DishId;
        final int m_TasteId;
        final int m_Selectable;

        public DishTasteSelectability(int dishId, int tasteId, int selectable) {
            m_DishId = dishId;
            m_TasteId = tasteId;
            m_Selectable = selectable;
        }
    }

    /** The ids of the tastes selectable for the dish. */
    public List<Integer> getDishSelectabilityList(int dishId) {
        List<Integer> list = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT taste_id FROM dish_taste WHERE dish_id = ? AND selectable = 1 ORDER BY taste_id",
                new String[]{String.valueOf(dishId)})) {
            while (cursor.moveToNext()) {
                list.add(cursor.getInt(0));
            }
        }
        return list;
    }

    public void resetDishTasteSelectable() {
        ContentValues values = new ContentValues();
        values.put("selectable", 0);
        getWritableDatabase().update("dish_taste", values, null, null);
    }

    public void updateDishTasteSelectable(List<DishTasteSelectability> list) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (DishTasteSelectability item : list) {
                ContentValues values = new ContentValues();
                values.put("dish_id", item.m_DishId);
                values.put("taste_id", item.m_TasteId);
                values.put("selectable", item.m_Selectable);
                db.insertWithOnConflict("dish_taste", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public List<TasteGroupObj> getTasteGroups(int dishId) {
        List<TasteGroupObj> list = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT * FROM taste_group WHERE dish_id = ? ORDER BY seq, id",
                new String[]{String.valueOf(dishId)})) {
            while (cursor.moveToNext()) {
                TasteGroupObj group = new TasteGroupObj();
                group.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
                group.setDishId(dishId);
                group.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
                group.setSeq(cursor.getInt(cursor.getColumnIndexOrThrow("seq")));
                group.setEnabled(cursor.getInt(cursor.getColumnIndexOrThrow("enabled")) == 1);
                group.setRequired(cursor.getInt(cursor.getColumnIndexOrThrow("required")) == 1);
                group.setMultiSelectable(cursor.getInt(cursor.getColumnIndexOrThrow("multi_select")) == 1);
                group.setMaxSelect(cursor.getInt(cursor.getColumnIndexOrThrow("max_select")));
                list.add(group);
            }
        }
        return list;
    }

    /** The tastes of a taste group. */
    public List<TasteObj> getTastes(int groupId) {
        List<TasteObj> list = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT taste_id, selected, selectable FROM taste_group_taste WHERE group_id = ? ORDER BY rowid",
                new String[]{String.valueOf(groupId)})) {
            while (cursor.moveToNext()) {
                TasteObj taste = new TasteObj();
                taste.setTasteId(cursor.getInt(0));
                taste.setSelected(cursor.getInt(1) == 1);
                taste.setSelectable(cursor.getInt(2) == 1);
                list.add(taste);
            }
        }
        return list;
    }

    /** Stores the group, replacing the dish's group of the same name, and gives it its id. */
    public void saveTasteGroup(TasteGroupObj group) {
        ContentValues values = new ContentValues();
        values.put("dish_id", group.getDishId());
        values.put("name", group.getName());
        values.put("seq", group.getSeq());
        values.put("enabled", group.isEnabled() ? 1 : 0);
        values.put("required", group.isRequired() ? 1 : 0);
        values.put("multi_select", group.isMultiSelectable() ? 1 : 0);
        values.put("max_select", group.getMaxSelect());
        SQLiteDatabase db = getWritableDatabase();
        try (Cursor cursor = db.rawQuery("SELECT id FROM taste_group WHERE dish_id = ? AND name = ?",
                new String[]{String.valueOf(group.getDishId()), group.getName()})) {
            if (cursor.moveToFirst()) {
                group.setId(cursor.getInt(0));
                db.update("taste_group", values, "id = ?", new String[]{String.valueOf(group.getId())});
                return;
            }
        }
        group.setId((int) db.insert("taste_group", null, values));
    }

    /** Replaces the group's tastes with the given ones. */
    public void updateTasteGroupTastes(int groupId, int dishId, List<TasteObj> tastes) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete("taste_group_taste", "group_id = ?", new String[]{String.valueOf(groupId)});
            for (TasteObj taste : tastes) {
                ContentValues values = new ContentValues();
                values.put("group_id", groupId);
                values.put("dish_id", dishId);
                values.put("taste_id", taste.getTasteId());
                values.put("selected", taste.isSelected() ? 1 : 0);
                values.put("selectable", taste.isSelectable() ? 1 : 0);
                db.insertWithOnConflict("taste_group_taste", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
