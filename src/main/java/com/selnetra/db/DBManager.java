/*
 * Creates and opens the app's SQLite database through SQLiteOpenHelper and shares one instance of
 * it. Taste groups and their tastes sit in two tables linked by group id. saveTasteGroup gives a
 * group its id, which updateTasteGroupTastes and getTastes then use. Dish-level selectability is a
 * separate table; calling resetDishTasteSelectable before updateDishTasteSelectable leaves only
 * the listed tastes selectable. Orders are stored whole as serialized bytes beside a few copied
 * columns, and the small Where builder assembles the filters that counts, turnover and paged lists
 * share.
 */
package com.selnetra.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.selnetra.EasyOrder;
import com.selnetra.bean.JDDD_Order;
import com.selnetra.bean.TasteGroupObj;
import com.selnetra.bean.TasteObj;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's database: the menu (dishes and categories, loaded by the menu download), the
 * taste tables and the orders.
 */
public class DBManager extends SQLiteOpenHelper {
    private static final String DB_NAME = "jddd.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade for an existing database instead of
     * onCreate.
     */
    private static final int DB_VERSION = 1;

    /**
     * onCreate runs these in order, so the index comes after its table. The -1 defaults equal
     * ConstantsValue's global-setting sentinels.
     */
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
            // An order is kept whole in data; the other columns are what lists and reports ask.
            "CREATE TABLE orders (_id INTEGER PRIMARY KEY AUTOINCREMENT, order_id TEXT NOT NULL,"
                    + " table_code TEXT, order_time TEXT NOT NULL, unread INTEGER, sync INTEGER,"
                    + " txn_price REAL, data BLOB NOT NULL)",
            "CREATE INDEX orders_time ON orders (order_time)",
    };

    private static DBManager m_Instance;
    private final EasyOrder m_App;

    /** One instance for the running application. */
    public static synchronized DBManager getInstance() {
        // The instance is rebuilt when the application object has changed, and the old helper is
        // closed first so its connection is not left open.
        if (m_Instance == null || m_Instance.m_App != EasyOrder.getInstance()) {
            if (m_Instance != null) m_Instance.close();
            m_Instance = new DBManager(EasyOrder.getInstance());
        }
        return m_Instance;
    }

    private DBManager(EasyOrder app) {
        // The null cursor factory gives SQLite's default cursors; the database opens lazily on the
        // first getReadableDatabase or getWritableDatabase.
        super(app, DB_NAME, null, DB_VERSION);
        m_App = app;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper runs this only when the database file does not exist yet.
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
        /**
         * Written as given; getDishSelectabilityList counts only the value 1 as selectable.
         */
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
        // Only rows with selectable = 1 are returned, in ascending taste id; a dish with none
        // gives an empty list.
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
        // A null where clause updates every row: rows stay, only their flag becomes 0.
        getWritableDatabase().update("dish_taste", values, null, null);
    }

    public void updateDishTasteSelectable(List<DishTasteSelectability> list) {
        SQLiteDatabase db = getWritableDatabase();
        // The transaction makes the whole list land or none of it, and spares SQLite a commit per
        // row.
        db.beginTransaction();
        try {
            for (DishTasteSelectability item : list) {
                ContentValues values = new ContentValues();
                values.put("dish_id", item.m_DishId);
                values.put("taste_id", item.m_TasteId);
                values.put("selectable", item.m_Selectable);
                // The (dish_id, taste_id) primary key makes REPLACE overwrite an existing pair
                // instead of adding a second row; a pair listed twice ends with its last value.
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
                // Columns are looked up by name because the query selects *; a missing column
                // throws IllegalArgumentException. The taste list stays empty here.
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
                // getInt returns 0 for NULL, so only a stored 1 reads as true.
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
        // The lookup matches the table's UNIQUE (dish_id, name), so a save under an existing name
        // updates that row and keeps its id.
        try (Cursor cursor = db.rawQuery("SELECT id FROM taste_group WHERE dish_id = ? AND name = ?",
                new String[]{String.valueOf(group.getDishId()), group.getName()})) {
            if (cursor.moveToFirst()) {
                group.setId(cursor.getInt(0));
                // An existing group is updated in place, and the return skips the insert below.
                db.update("taste_group", values, "id = ?", new String[]{String.valueOf(group.getId())});
                return;
            }
        }
        // insert returns the new row id, or -1 when it fails, which then becomes the group's id.
        group.setId((int) db.insert("taste_group", null, values));
    }

    /** Replaces the group's tastes with the given ones. */
    public void updateTasteGroupTastes(int groupId, int dishId, List<TasteObj> tastes) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            // Deleting first makes this a full replacement; inside the transaction, a failure
            // part-way keeps the old tastes.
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

    // Orders. Dates are yyyy-MM-dd: a start date is included, an end date is not. Null leaves a
    // side open. The newest orders come first.

    private static class Where {
        /**
         * Starting with 1 = 1 lets every condition be appended with AND. Arguments are kept in the
         * order their placeholders appear.
         */
        final StringBuilder m_Sql = new StringBuilder(" WHERE 1 = 1");
        final List<String> m_Args = new ArrayList<>();

        Where add(String condition, String arg) {
            // A null argument drops the whole condition, which is how a null date or table code
            // leaves that filter open.
            if (arg != null) {
                m_Sql.append(" AND ").append(condition);
                m_Args.add(arg);
            }
            return this;
        }

        String[] args() {
            return m_Args.toArray(new String[0]);
        }
    }

    private static Where dates(String start, String end) {
        // With only a start, this yields " WHERE 1 = 1 AND order_time >= ?" with one argument. The
        // comparison is textual, so it follows date order only while order_time begins with a
        // yyyy-MM-dd date; a time on the end day sorts after that bare date and is left out.
        return new Where().add("order_time >= ?", start).add("order_time < ?", end);
    }

    private static Where localOnly(Where where, boolean localOnly) {
        // This needs no argument, so it is appended directly: only rows with sync = 0 remain.
        if (localOnly) where.m_Sql.append(" AND sync = 0");
        return where;
    }

    private int count(Where where) {
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM orders" + where.m_Sql, where.args())) {
            // COUNT(*) always yields exactly one row, so moveToFirst needs no check.
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }

    /** One page of the orders; all of them for a page size of 0. */
    private List<JDDD_Order> orders(Where where, int pageIndex, int pageSize) {
        List<JDDD_Order> list = new ArrayList<>();
        // _id DESC breaks ties between equal order times, so the newest row comes first and paging
        // stays stable.
        String sql = "SELECT _id, data FROM orders" + where.m_Sql + " ORDER BY order_time DESC, _id DESC";
        if (pageSize > 0) {
            // The LIMIT and OFFSET values are appended after the filter's arguments to match the
            // placeholder order. This changes the Where, so it must not be reused for a second
            // call. pageIndex counts from 0: index 2 with size 20 gives OFFSET 40, rows 41 to 60.
            sql += " LIMIT ? OFFSET ?";
            where.m_Args.add(String.valueOf(pageSize));
            where.m_Args.add(String.valueOf(pageIndex * pageSize));
        }
        try (Cursor cursor = getReadableDatabase().rawQuery(sql, where.args())) {
            while (cursor.moveToNext()) {
                // Each row's blob is deserialized; a row that cannot be read throws and fails the
                // whole call.
                list.add(toOrder(cursor.getInt(0), cursor.getBlob(1)));
            }
        }
        return list;
    }

    /** Orders of the table; all orders for a null table code. */
    public int getNumOrders(String tableCode) {
        // A null table code adds no condition, so every order is counted.
        return count(new Where().add("table_code = ?", tableCode));
    }

    public int getNumOrders(String start, String end) {
        return count(dates(start, end));
    }

    public int getNumOrders(String start, String end, boolean localOnly) {
        return count(localOnly(dates(start, end), localOnly));
    }

    /** What the orders took, discounts and surcharges included. */
    public float getTurnover(String start, String end, boolean localOnly) {
        Where where = localOnly(dates(start, end), localOnly);
        // SQLite's TOTAL skips NULLs and gives 0.0 when no row matches, where SUM would give NULL.
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT TOTAL(txn_price) FROM orders" + where.m_Sql, where.args())) {
            cursor.moveToFirst();
            return cursor.getFloat(0);
        }
    }

    public List<JDDD_Order> getOrderList(int pageIndex, int pageSize, String tableCode) {
        return orders(new Where().add("table_code = ?", tableCode), pageIndex, pageSize);
    }

    public List<JDDD_Order> getOrderList(int pageIndex, int pageSize, String start, String end) {
        return orders(dates(start, end), pageIndex, pageSize);
    }

    /** The stored orders with that order id. */
    public List<JDDD_Order> getOrderListByID(String orderID) {
        // order_id is not unique in the table, so several rows may come back; page size 0 returns
        // them all.
        return orders(new Where().add("order_id = ?", orderID), 0, 0);
    }

    /** The order stored in that row, or null. */
    public JDDD_Order getOrder(int databaseID) {
        List<JDDD_Order> list = orders(new Where().add("_id = ?", String.valueOf(databaseID)), 0, 0);
        return list.isEmpty() ? null : list.get(0);
    }

    /** Stores a new order and gives it its row; false when it could not be stored. */
    public boolean insertOrder(JDDD_Order order) {
        // insert returns -1 on failure, which is still written into the order before the result is
        // checked.
        long id = getWritableDatabase().insert("orders", null, toValues(order));
        order.setDatabaseID((int) id);
        return id > 0;
    }

    public boolean updateOrder(JDDD_Order order) {
        // The row is found by the order's database id, so an order never inserted matches no row
        // and gives false.
        return getWritableDatabase().update("orders", toValues(order), "_id = ?",
                new String[]{String.valueOf(order.getDatabaseID())}) == 1;
    }

    public boolean deleteOrder(JDDD_Order order) {
        return getWritableDatabase().delete("orders", "_id = ?",
                new String[]{String.valueOf(order.getDatabaseID())}) == 1;
    }

    private static ContentValues toValues(JDDD_Order order) {
        ContentValues values = new ContentValues();
        values.put("order_id", order.getID());
        values.put("table_code", order.getTableCode());
        values.put("order_time", order.getOrderTime());
        values.put("unread", order.isUnread() ? 1 : 0);
        values.put("sync", order.isSync() ? 1 : 0);
        values.put("txn_price", order.getTxnPrice());
        // The whole order goes into data, while the columns above copy the fields that queries
        // filter and sum on, so those queries need not deserialize.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(order);
        } catch (IOException e) {
            // Any IOException, such as NotSerializableException from a field of the order, becomes
            // unchecked here.
            throw new IllegalStateException(e);
        }
        values.put("data", bytes.toByteArray());
        return values;
    }

    private static JDDD_Order toOrder(int databaseID, byte[] data) {
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data))) {
            JDDD_Order order = (JDDD_Order) in.readObject();
            // The id comes from the row and not from the bytes, so it is correct even when the
            // serialized copy held an older value.
            order.setDatabaseID(databaseID);
            return order;
        } catch (IOException | ClassNotFoundException e) {
            // Bytes that no longer match the order class fail the whole read as
            // IllegalStateException.
            throw new IllegalStateException(e);
        }
    }
}
