/*
 * Translates each synced setting through a pair of parallel tables, one of local values and one of
 * JSON values at the same positions. Both directions run through the single lookup map. The
 * printer mode, printer type and sales-count tables really translate. The style and effect tables
 * map a value to itself and only turn out-of-range values into the first entry. Tables of a pair
 * must keep equal length and matching order, since index i of one stands for index i of the other.
 */
package com.selnetra.http.constant;

import com.selnetra.bean.PrinterSetting;

/**
 * Maps the settings that travel between devices from their local values to the values of the
 * sync JSON and back. A value that a table does not hold maps to the table's first entry.
 */
public class SyncConfigConst {
    private static final int[] PRINTER_MODE_JSON = {0, 1, 2};
    private static final int[] PRINTER_MODE_LOCAL = {PrinterSetting.PRINTER_MODE_58,
            PrinterSetting.PRINTER_MODE_80, PrinterSetting.PRINTER_MODE_58_LARGER};
    private static final int[] PRINTER_TYPE_JSON = {0, 1};
    private static final int[] PRINTER_TYPE_LOCAL = {PrinterSetting.PRINTER_TYPE_LAN,
            PrinterSetting.PRINTER_TYPE_BLUETOOTH};
    private static final int[] SLIDE_EFFECT = {0, 1, 2, 3, 4, 5, 6};
    private static final int[] ITEM_DETAIL_STYLE = {0, 1, 2};
    private static final int[] CATEGORY_LIST_STYLE = {0, 1, 2};
    private static final int[] ITEM_LIST_STYLE = {0, 1, 2, 3, 4, 5};
    private static final int[] CATEGORY_STYLE = {0, 1, 2, 3, 4, 5, 6, 7};
    private static final int[] IMAGE_STYLE = {0, 1, 2};
    /**
     * JSON carries the record count itself: 10, 20, 30 or 50.
     */
    private static final int[] SALES_COUNT_RECORDS_JSON = {10, 20, 30, 50};
    /**
     * Locally the count is kept as an index into the JSON table, so local 2 goes out as 30 and an
     * incoming 30 comes back as 2.
     */
    private static final int[] SALES_COUNT_RECORDS_LOCAL = {0, 1, 2, 3};

    /**
     * Walks the source table and returns the target entry at the same index; the first match wins.
     * An unknown value, such as 9 for slide effect, returns to[0], here 0.
     */
    private static int map(int[] from, int[] to, int value) {
        for (int i = 0; i < from.length; i++) {
            if (from[i] == value) return to[i];
        }
        return to[0];
    }

    public static int getJSONValueFromPrinterMode(int mode) {
        // A mode that is none of the three local constants goes out as 0.
        return map(PRINTER_MODE_LOCAL, PRINTER_MODE_JSON, mode);
    }

    public static int getPrinterModeFromJSONValue(int value) {
        // An unknown JSON value, such as 5, comes back as PRINTER_MODE_58, the first local entry.
        return map(PRINTER_MODE_JSON, PRINTER_MODE_LOCAL, value);
    }

    public static int getJSONValueFromPrinterType(int type) {
        return map(PRINTER_TYPE_LOCAL, PRINTER_TYPE_JSON, type);
    }

    public static int getPrinterTypeFromJSONValue(int value) {
        // Anything but 0 or 1 comes back as PRINTER_TYPE_LAN.
        return map(PRINTER_TYPE_JSON, PRINTER_TYPE_LOCAL, value);
    }

    public static int getJSONValueFromSlideEffect(int effect) {
        return map(SLIDE_EFFECT, SLIDE_EFFECT, effect);
    }

    public static int getSlideEffectFromJSONValue(int value) {
        return map(SLIDE_EFFECT, SLIDE_EFFECT, value);
    }

    public static int getJSONValueFromItemDetailStyle(int style) {
        return map(ITEM_DETAIL_STYLE, ITEM_DETAIL_STYLE, style);
    }

    public static int getItemDetailStyleFromJSONValue(int value) {
        return map(ITEM_DETAIL_STYLE, ITEM_DETAIL_STYLE, value);
    }

    public static int getJSONValueFromCategoryListStyle(int style) {
        return map(CATEGORY_LIST_STYLE, CATEGORY_LIST_STYLE, style);
    }

    public static int getCategoryListStyleFromJSONValue(int value) {
        return map(CATEGORY_LIST_STYLE, CATEGORY_LIST_STYLE, value);
    }

    public static int getJSONValueFromItemListStyle(int style) {
        return map(ITEM_LIST_STYLE, ITEM_LIST_STYLE, style);
    }

    public static int getItemListStyleFromJSONValue(int value) {
        return map(ITEM_LIST_STYLE, ITEM_LIST_STYLE, value);
    }

    public static int getJSONValueFromCategoryStyle(int style) {
        return map(CATEGORY_STYLE, CATEGORY_STYLE, style);
    }

    public static int getCategoryStyleFromJSONValue(int value) {
        return map(CATEGORY_STYLE, CATEGORY_STYLE, value);
    }

    public static int getJSONValueFromImageStyle(int style) {
        return map(IMAGE_STYLE, IMAGE_STYLE, style);
    }

    public static int getImageStyleFromJSONValue(int value) {
        return map(IMAGE_STYLE, IMAGE_STYLE, value);
    }

    public static int getJSONValueFromSalesCountRecords(int records) {
        return map(SALES_COUNT_RECORDS_LOCAL, SALES_COUNT_RECORDS_JSON, records);
    }

    public static int getSalesCountRecordsFromJSONValue(int value) {
        // A count not in the table, such as 25, comes back as local 0, which stands for 10.
        return map(SALES_COUNT_RECORDS_JSON, SALES_COUNT_RECORDS_LOCAL, value);
    }
}
