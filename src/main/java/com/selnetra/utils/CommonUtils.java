/*
 * Keeps every app setting as one key in the SharedPreferences that EasyOrder hands out, each read
 * through a getter that supplies a default and written by a setter that applies the change at once
 * in memory. Most settings have one fixed key; printer slots build their keys from the slot
 * number, and a few pairs of keys are written by one setter in a single edit so they change
 * together. Licence-bound features combine a stored flag with a stored date checked against today
 * by isPast.
 */
package com.selnetra.utils;

import android.content.SharedPreferences;
import android.os.Environment;

import com.selnetra.EasyOrder;
import com.selnetra.bean.PrinterSetting;
import com.selnetra.constant.ConstantsValue;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * The app's settings, kept in EasyOrder's SharedPreferences. Each getter gives its default until
 * the matching setter has stored a value.
 */
public class CommonUtils {
    /**
     * Each constant names an action that can require a password; getPasswordProtectionState builds
     * its key from the constant's name, so renaming a constant makes its saved state fall back to
     * off.
     */
    public enum PW_PROTECTION {
        PW_PROTECTION_PLACE_ORDER
    }

    /**
     * Looks the preferences up through EasyOrder.getInstance on every call, so that instance must
     * exist before any getter or setter here runs; nothing is cached in this class.
     */
    private static SharedPreferences settings() {
        return EasyOrder.getInstance().getSettings();
    }

    /**
     * These getters pass the default straight through, so a key never written, as on a fresh
     * install, returns defValue; a key stored with a different type makes SharedPreferences throw
     * ClassCastException, so each key must keep the one type its getter and setter use.
     */
    private static boolean getBoolean(String key, boolean defValue) {
        return settings().getBoolean(key, defValue);
    }

    private static int getInt(String key, int defValue) {
        return settings().getInt(key, defValue);
    }

    private static String getString(String key, String defValue) {
        return settings().getString(key, defValue);
    }

    /**
     * Each put opens its own editor and calls apply: the in-memory value changes at once, so a
     * getter called right after sees it, while the disk write runs in the background. Setters that
     * must change two keys together build one editor instead of calling put twice.
     */
    private static void put(String key, boolean value) {
        settings().edit().putBoolean(key, value).apply();
    }

    private static void put(String key, int value) {
        settings().edit().putInt(key, value).apply();
    }

    private static void put(String key, String value) {
        settings().edit().putString(key, value).apply();
    }

    /**
     * Slot keys join the slot number and the field name, so printerKey(3, "ip") gives printer3_ip
     * and printerKey(12, "on") gives printer12_on; slots never share a key, and a new printer
     * field only needs a name no other field uses.
     */
    private static String printerKey(int id, String name) {
        return "printer" + id + "_" + name;
    }

    /** True when the date (yyyy-MM-dd, a time may follow) is missing or before today. */
    private static boolean isPast(String date) {
        // Null or text shorter than ten characters counts as past, so a missing or malformed date
        // reads as expired.
        if (date == null || date.length() < 10) return true;
        // Today's date uses the device's default time zone and Locale.ENGLISH, which keeps the
        // digits ASCII so they compare with the stored text.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());
        // Zero-padded yyyy-MM-dd sorts in calendar order, so comparing the first ten characters as
        // text compares the days and ignores any time after them; today itself is not past, so an
        // expiry date of today still counts as valid.
        return date.substring(0, 10).compareTo(today) < 0;
    }

    public static boolean hasSDCard() {
        // Only MEDIA_MOUNTED counts; read-only, removed or unmounted storage gives false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    // Account and licences: the values come from the cloud server's answers.

    public static String getAccount() {
        return getString("account", "");
    }

    public static String getDeviceToken() {
        return getString("device_token", "");
    }

    public static void setLastCheckDate(String date) {
        put("last_check_date", date);
    }

    /**
     * isPast reads only the first ten characters, so the date must start with yyyy-MM-dd; anything
     * after them, such as a time, is ignored.
     */
    public static void setExpiryDate(String date) {
        put("expiry_date", date);
    }

    public static boolean isAccountExpired() {
        // With no expiry date stored the getter passes null to isPast, which reports past, so the
        // account counts as expired until the date is set.
        return isPast(getString("expiry_date", null));
    }

    /** The local order server runs under its own licence, until the expiry date it came with. */
    public static boolean isLocalServerEnabled() {
        // Needs both the flag and an unexpired local-server date; the flag alone, or a date alone,
        // leaves this false.
        return getBoolean("local_server", false) && !isPast(getString("local_server_expiry_date", null));
    }

    public static void setLocalServerEnabled(boolean enabled, String expiryDate) {
        // Flag and expiry date go into one editor and one apply, so a reader never sees the new
        // flag paired with the old date; passing null as the date removes that key, which turns
        // the server off through isPast.
        settings().edit().putBoolean("local_server", enabled)
                .putString("local_server_expiry_date", expiryDate).apply();
    }

    /** The file server only shares this device's settings; nothing in the app switches it. */
    public static boolean isLocalFileServerEnabled() {
        return getBoolean("local_file_server", false);
    }

    public static boolean isUnregisteringServer() {
        // Set by startUnregisterServer and cleared by endUnregister; being stored, the flag
        // survives an app restart, so an unregister that never reached endUnregister still reads
        // as in progress on the next start.
        return getBoolean("unregistering_server", false);
    }

    public static void startUnregisterServer() {
        put("unregistering_server", true);
    }

    public static void endUnregister() {
        put("unregistering_server", false);
    }

    /** Video playback is part of the account's service and ends with it. */
    public static boolean isVideoPlaybackEnabled() {
        // The account expiry is checked on every read, so playback reads as off once the stored
        // expiry date is before today, and stays off while no expiry date is stored.
        return getBoolean("video_playback", false) && !isAccountExpired();
    }

    public static void setVideoPlaybackEnabled(boolean enabled) {
        // Writes only the flag and leaves any stored video_playback_time as it was; the
        // two-argument overload writes both in one edit.
        put("video_playback", enabled);
    }

    public static void setVideoPlaybackEnabled(boolean enabled, String time) {
        settings().edit().putBoolean("video_playback", enabled).putString("video_playback_time", time).apply();
    }

    // Order and payment

    public static boolean isPrintMode() {
        // Print mode reads as on until false is stored under print_mode.
        return getBoolean("print_mode", true);
    }

    public static boolean getPasswordProtectionState(PW_PROTECTION protection) {
        // The key is pw_ plus the constant's name, so PW_PROTECTION_PLACE_ORDER is stored as
        // pw_PW_PROTECTION_PLACE_ORDER; an action is unprotected until set.
        return getBoolean("pw_" + protection.name(), false);
    }

    /** Read by the order screens; the same flag as isFixedTableNum. */
    public static boolean getIsFixedTableNum() {
        return isFixedTableNum();
    }

    public static String getRestaurantName() {
        return getString("restaurant_name", "");
    }

    public static String getCurrencySymbol() {
        // Without a stored symbol, the first entry of ConstantsValue.CURRENCY_SYMBOL is used.
        return getString("currency_symbol", ConstantsValue.CURRENCY_SYMBOL[0]);
    }

    /** The state is the symbol's position in ConstantsValue.CURRENCY_SYMBOL. */
    public static void setCurrencySymbolState(int state, String symbol) {
        // State and symbol go into one edit so they change together; the method does not check
        // that the symbol sits at that position, so callers must pass a matching pair.
        settings().edit().putInt("currency_symbol_state", state).putString("currency_symbol", symbol).apply();
    }

    public static int getNotificationSoundId() {
        // Sound id 0 until one is chosen; no range check happens here.
        return getInt("notification_sound_id", 0);
    }

    public static void setNotificationSoundId(int id) {
        put("notification_sound_id", id);
    }

    /** Plays after the first; -1 loops. */
    public static int getNotificationSoundRepeatCount() {
        // By the rule above, a count of 2 plays the sound three times in all, and the default 0
        // plays it once.
        return getInt("notification_sound_repeat_count", 0);
    }

    public static void setNotificationSoundRepeatCount(int count) {
        put("notification_sound_repeat_count", count);
    }

    // Slideshow times: an index into the preset times, or -1 with a time of its own in seconds.

    public static int getSlideWaitingTimeIdx() {
        return getInt("slide_waiting_time_idx", 0);
    }

    public static int getSlideWaitingTime() {
        // Without stored values the waiting time is 30 seconds at index 0 and the slide duration
        // is 3 seconds at index 0.
        return getInt("slide_waiting_time", 30);
    }

    public static int getSlideDurationIdx() {
        return getInt("slide_duration_idx", 0);
    }

    public static int getSlideDurationTime() {
        return getInt("slide_duration_time", 3);
    }

    public static void setSlideWaitingTime(int idx, int seconds) {
        // Index and seconds go into one edit, so setSlideWaitingTime(-1, 45) leaves the index at
        // -1 and the time at 45 together; a preset index should come with that preset's seconds,
        // since readers get both values exactly as stored.
        settings().edit().putInt("slide_waiting_time_idx", idx).putInt("slide_waiting_time", seconds).apply();
    }

    public static void setSlideDuration(int idx, int seconds) {
        // Same pairing as setSlideWaitingTime, under the slide_duration keys.
        settings().edit().putInt("slide_duration_idx", idx).putInt("slide_duration_time", seconds).apply();
    }

    // Printer slots 1 to 9

    /** Builds the printer slot's settings from what its setters stored. */
    public static PrinterSetting getPrinterSetting(int id) {
        // Reads every field of slot id under its printerKey and passes them positionally, so this
        // list must follow PrinterSetting's constructor order exactly. Any int id is accepted; a
        // slot nothing was stored for comes back off, as PRINTER_TYPE_LAN in PRINTER_MODE_80,
        // printing remarks, new orders, item prices, subtotals, total and shop name, with both
        // image scales at 100. The string set is copied because the set SharedPreferences returns
        // must not be modified.
        return new PrinterSetting(id,
                getBoolean(printerKey(id, "on"), false),
                getBoolean(printerKey(id, "print_remark"), true),
                getBoolean(printerKey(id, "saving_mode"), false),
                getBoolean(printerKey(id, "one_sheet_per_item"), false),
                getBoolean(printerKey(id, "cashier"), false),
                getBoolean(printerKey(id, "print_new_order"), true),
                getBoolean(printerKey(id, "left_right_aligned"), false),
                getBoolean(printerKey(id, "print_item_price"), true),
                getBoolean(printerKey(id, "print_item_subtotal"), true),
                getBoolean(printerKey(id, "print_total"), true),
                getBoolean(printerKey(id, "enlarge_shop_name"), false),
                getBoolean(printerKey(id, "enlarge_table_num"), false),
                getBoolean(printerKey(id, "enlarge_item_row"), false),
                getBoolean(printerKey(id, "enlarge_total_price"), false),
                getBoolean(printerKey(id, "smart_text_wrapping"), false),
                getBoolean(printerKey(id, "one_taste_per_row"), false),
                getBoolean(printerKey(id, "item_order_by_name"), false),
                getInt(printerKey(id, "mode"), PrinterSetting.PRINTER_MODE_80),
                getInt(printerKey(id, "type"), PrinterSetting.PRINTER_TYPE_LAN),
                getInt(printerKey(id, "auto_print_bits"), 0),
                getString(printerKey(id, "name"), ""),
                getString(printerKey(id, "ip"), ""),
                getString(printerKey(id, "header"), ""),
                getString(printerKey(id, "footer"), ""),
                new HashSet<>(settings().getStringSet(printerKey(id, "non_printable_set"), new HashSet<>())),
                getBoolean(printerKey(id, "print_shop_name"), true),
                getBoolean(printerKey(id, "print_device_name"), false),
                getBoolean(printerKey(id, "larger_line_spacing"), false),
                getBoolean(printerKey(id, "fixed_line_height"), false),
                getBoolean(printerKey(id, "print_header_image"), false),
                getBoolean(printerKey(id, "print_footer_image"), false),
                getInt(printerKey(id, "header_image_size_scale"), 100),
                getInt(printerKey(id, "footer_image_size_scale"), 100),
                getString(printerKey(id, "footer_image_desc"), ""),
                getString(printerKey(id, "bt_name"), ""),
                getString(printerKey(id, "bt_address"), ""),
                getString(printerKey(id, "bt_service_uuid"), ""),
                getString(printerKey(id, "bt_char_uuid"), ""));
    }

    public static void setPrinterOn(int id, boolean value) {
        // Every printer setter writes one key with its own apply, so changing several fields of a
        // slot makes several separate writes, and a reader in between can see some fields already
        // changed.
        put(printerKey(id, "on"), value);
    }

    public static void setPrinterPrintRemark(int id, boolean value) {
        put(printerKey(id, "print_remark"), value);
    }

    public static void setPrinterSavingMode(int id, boolean value) {
        put(printerKey(id, "saving_mode"), value);
    }

    public static void setPrinterOneSheetPerItem(int id, boolean value) {
        put(printerKey(id, "one_sheet_per_item"), value);
    }

    public static void setPrinterCashier(int id, boolean value) {
        put(printerKey(id, "cashier"), value);
    }

    public static void setPrinterPrintNewOrder(int id, boolean value) {
        put(printerKey(id, "print_new_order"), value);
    }

    public static void setPrinterLeftRightAligned(int id, boolean value) {
        put(printerKey(id, "left_right_aligned"), value);
    }

    public static void setPrinterPrintItemPrice(int id, boolean value) {
        put(printerKey(id, "print_item_price"), value);
    }

    public static void setPrinterPrintItemSubtotal(int id, boolean value) {
        put(printerKey(id, "print_item_subtotal"), value);
    }

    public static void setPrinterPrintTotal(int id, boolean value) {
        put(printerKey(id, "print_total"), value);
    }

    public static void setPrinterEnlargeShopName(int id, boolean value) {
        put(printerKey(id, "enlarge_shop_name"), value);
    }

    public static void setPrinterEnlargeTableNum(int id, boolean value) {
        put(printerKey(id, "enlarge_table_num"), value);
    }

    public static void setPrinterEnlargeItemRow(int id, boolean value) {
        put(printerKey(id, "enlarge_item_row"), value);
    }

    public static void setPrinterEnlargeTotalPrice(int id, boolean value) {
        put(printerKey(id, "enlarge_total_price"), value);
    }

    public static void setPrinterSmartTextWrapping(int id, boolean value) {
        put(printerKey(id, "smart_text_wrapping"), value);
    }

    public static void setPrinterOneTastePerRow(int id, boolean value) {
        put(printerKey(id, "one_taste_per_row"), value);
    }

    public static void setPrinterItemOrderByName(int id, boolean value) {
        put(printerKey(id, "item_order_by_name"), value);
    }

    public static void setPrinterMode(int id, int value) {
        // Mode and type are stored as plain ints and read back with PRINTER_MODE_80 and
        // PRINTER_TYPE_LAN as defaults; no value check happens here.
        put(printerKey(id, "mode"), value);
    }

    public static void setPrinterType(int id, int value) {
        put(printerKey(id, "type"), value);
    }

    public static void setPrinterAutoPrintBits(int id, int value) {
        // Stored as a single int, 0 until set.
        put(printerKey(id, "auto_print_bits"), value);
    }

    public static void setPrinterName(int id, String value) {
        put(printerKey(id, "name"), value);
    }

    public static void setPrinterIP(int id, String value) {
        // The address text is stored as given, without any format check.
        put(printerKey(id, "ip"), value);
    }

    public static void setPrinterHeader(int id, String value) {
        put(printerKey(id, "header"), value);
    }

    public static void setPrinterFooter(int id, String value) {
        put(printerKey(id, "footer"), value);
    }

    public static void setPrinterNonPrintableSet(int id, Set<String> value) {
        // The set is copied before storing, so later changes to the caller's set do not reach the
        // stored value; a null set fails in the HashSet constructor before anything is written.
        settings().edit().putStringSet(printerKey(id, "non_printable_set"), new HashSet<>(value)).apply();
    }

    public static void setPrinterPrintShopName(int id, boolean value) {
        put(printerKey(id, "print_shop_name"), value);
    }

    public static void setPrinterPrintDeviceName(int id, boolean value) {
        put(printerKey(id, "print_device_name"), value);
    }

    public static void setPrinterLargerLineSpacing(int id, boolean value) {
        put(printerKey(id, "larger_line_spacing"), value);
    }

    public static void setPrinterFixedLineHeight(int id, boolean value) {
        put(printerKey(id, "fixed_line_height"), value);
    }

    public static void setPrinterPrintHeaderImage(int id, boolean value) {
        put(printerKey(id, "print_header_image"), value);
    }

    public static void setPrinterPrintFooterImage(int id, boolean value) {
        put(printerKey(id, "print_footer_image"), value);
    }

    public static void setPrinterHeaderImageSizeScale(int id, int value) {
        // Scales read back as 100 until set; no range is enforced, so any int is stored.
        put(printerKey(id, "header_image_size_scale"), value);
    }

    public static void setPrinterFooterImageSizeScale(int id, int value) {
        put(printerKey(id, "footer_image_size_scale"), value);
    }

    public static void setPrinterFooterImageDesc(int id, String value) {
        put(printerKey(id, "footer_image_desc"), value);
    }

    public static void setPrinterBTName(int id, String value) {
        // The Bluetooth name, address, service UUID and characteristic UUID are four keys, each
        // written on its own, so until all four setters have run a slot can hold a new address
        // with older UUIDs.
        put(printerKey(id, "bt_name"), value);
    }

    public static void setPrinterBTAddress(int id, String value) {
        put(printerKey(id, "bt_address"), value);
    }

    public static void setPrinterBTServiceUUID(int id, String value) {
        put(printerKey(id, "bt_service_uuid"), value);
    }

    public static void setPrinterBTCharUUID(int id, String value) {
        put(printerKey(id, "bt_char_uuid"), value);
    }

    // Display, function and menu settings

    public static boolean isDishPriceDisplayed() {
        // Keys from here on are spelled like the method names and are the stored identity of each
        // setting: changing a key string makes its getter fall back to the default and leaves the
        // old value unread.
        return getBoolean("DishPriceDisplayed", true);
    }

    public static void setDishPriceDisplayed(boolean value) {
        put("DishPriceDisplayed", value);
    }

    public static boolean isButtonTextDisplayed() {
        return getBoolean("ButtonTextDisplayed", true);
    }

    public static void setButtonTextDisplayed(boolean value) {
        put("ButtonTextDisplayed", value);
    }

    public static boolean isLogoDisplayed() {
        return getBoolean("LogoDisplayed", true);
    }

    public static void setLogoDisplayed(boolean value) {
        put("LogoDisplayed", value);
    }

    public static boolean isSkipMainPage() {
        return getBoolean("SkipMainPage", false);
    }

    public static void setSkipMainPage(boolean value) {
        put("SkipMainPage", value);
    }

    public static boolean isAllLinkedItemsDisplayed() {
        return getBoolean("AllLinkedItemsDisplayed", true);
    }

    public static void setAllLinkedItemsDisplayed(boolean value) {
        put("AllLinkedItemsDisplayed", value);
    }

    public static boolean stretchBGImageEnabled() {
        return getBoolean("StretchBGImageEnabled", false);
    }

    public static void setStretchBGImageEnabled(boolean value) {
        put("StretchBGImageEnabled", value);
    }

    public static boolean defaultButtonSkinVisible() {
        return getBoolean("DefaultButtonSkinVisible", true);
    }

    public static void setDefaultButtonSkinVisible(boolean value) {
        put("DefaultButtonSkinVisible", value);
    }

    public static boolean isDarkModeEnabled() {
        return getBoolean("DarkModeEnabled", false);
    }

    public static void setDarkModeEnabled(boolean value) {
        put("DarkModeEnabled", value);
    }

    public static boolean isLoadImageInDarkMode() {
        // Stored apart from DarkModeEnabled and read without it, so it can be on while dark mode
        // is off.
        return getBoolean("LoadImageInDarkMode", false);
    }

    public static void setLoadImageInDarkMode(boolean value) {
        put("LoadImageInDarkMode", value);
    }

    public static int getScreenOrientation() {
        // Stored as a plain int with no range check; 0 until set.
        return getInt("ScreenOrientation", 0);
    }

    public static void setScreenOrientation(int value) {
        put("ScreenOrientation", value);
    }

    public static String getThemeColor() {
        // Color settings are stored as text exactly as given, with no parsing or check here.
        return getString("ThemeColor", "");
    }

    public static void setThemeColor(String value) {
        put("ThemeColor", value);
    }

    public static String getDarkThemeColor() {
        // The dark theme color has its own key, so changing it leaves ThemeColor untouched.
        return getString("DarkThemeColor", "");
    }

    public static void setDarkThemeColor(String value) {
        put("DarkThemeColor", value);
    }

    public static String getPriceTextColor() {
        return getString("PriceTextColor", "");
    }

    public static void setPriceTextColor(String value) {
        put("PriceTextColor", value);
    }

    public static String getDiscountTextColor() {
        return getString("DiscountTextColor", "");
    }

    public static void setDiscountTextColor(String value) {
        put("DiscountTextColor", value);
    }

    public static String getItemNameTextColor() {
        return getString("ItemNameTextColor", "");
    }

    public static void setItemNameTextColor(String value) {
        put("ItemNameTextColor", value);
    }

    public static String getItemDescTextColor() {
        return getString("ItemDescTextColor", "");
    }

    public static void setItemDescTextColor(String value) {
        put("ItemDescTextColor", value);
    }

    public static String getMenuNameTextColor() {
        return getString("MenuNameTextColor", "");
    }

    public static void setMenuNameTextColor(String value) {
        put("MenuNameTextColor", value);
    }

    public static String getCategoryTextColor() {
        return getString("CategoryTextColor", "");
    }

    public static void setCategoryTextColor(String value) {
        put("CategoryTextColor", value);
    }

    public static int getCategoryNumItemsPerRow() {
        // Both per-row counts default to 4 and are stored without bounds, so 0 or a negative
        // number is kept as given.
        return getInt("CategoryNumItemsPerRow", 4);
    }

    public static void setCategoryNumItemsPerRow(int value) {
        put("CategoryNumItemsPerRow", value);
    }

    public static int getMenuMaxItemsPerRow() {
        return getInt("MenuMaxItemsPerRow", 4);
    }

    public static void setMenuMaxItemsPerRow(int value) {
        put("MenuMaxItemsPerRow", value);
    }

    public static boolean isCategoryViewCenterLastRow() {
        return getBoolean("CategoryViewCenterLastRow", false);
    }

    public static void setCategoryViewCenterLastRow(boolean value) {
        put("CategoryViewCenterLastRow", value);
    }

    public static boolean isSlideOn() {
        // SlideOn only switches the slideshow; its times stay under the slide_ keys written by
        // setSlideWaitingTime and setSlideDuration and are kept while it is off.
        return getBoolean("SlideOn", false);
    }

    public static void setSlideOn(boolean value) {
        put("SlideOn", value);
    }

    public static boolean isSlideVideoScaleFill() {
        return getBoolean("SlideVideoScaleFill", false);
    }

    public static void setSlideVideoScaleFill(boolean value) {
        put("SlideVideoScaleFill", value);
    }

    public static int getSlideshowAnim() {
        // Animation choices are plain ints, 0 until set.
        return getInt("SlideshowAnim", 0);
    }

    public static void setSlideshowAnim(int value) {
        put("SlideshowAnim", value);
    }

    public static int getItemDisplayMode() {
        return getInt("ItemDisplayMode", 0);
    }

    public static void setItemDisplayMode(int value) {
        put("ItemDisplayMode", value);
    }

    public static boolean isDetailNameDisplayed() {
        return getBoolean("DetailNameDisplayed", true);
    }

    public static void setDetailNameDisplayed(boolean value) {
        put("DetailNameDisplayed", value);
    }

    public static boolean isSwipeNextItemEnabled() {
        // Swiping to the next item and to the next image are separate keys with opposite defaults,
        // true and false, and nothing here stops both from being on.
        return getBoolean("SwipeNextItemEnabled", true);
    }

    public static void setSwipeNextItemEnabled(boolean value) {
        put("SwipeNextItemEnabled", value);
    }

    public static boolean isSwipeNextImageEnabled() {
        return getBoolean("SwipeNextImageEnabled", false);
    }

    public static void setSwipeNextImageEnabled(boolean value) {
        put("SwipeNextImageEnabled", value);
    }

    public static int getItemSwipeAnim() {
        return getInt("ItemSwipeAnim", 0);
    }

    public static void setItemSwipeAnim(int value) {
        put("ItemSwipeAnim", value);
    }

    public static int getMenuCategoryListDisplayMode() {
        // The menu, category, item and image display modes are all plain int keys, 0 until set,
        // stored without range checks.
        return getInt("MenuCategoryListDisplayMode", 0);
    }

    public static void setMenuCategoryListDisplayMode(int value) {
        put("MenuCategoryListDisplayMode", value);
    }

    public static int getCategoryVerticalListPos() {
        return getInt("CategoryVerticalListPos", 0);
    }

    public static void setCategoryVerticalListPos(int value) {
        put("CategoryVerticalListPos", value);
    }

    public static int getCategoryVerticalListWidthMode() {
        return getInt("CategoryVerticalListWidthMode", 0);
    }

    public static void setCategoryVerticalListWidthMode(int value) {
        put("CategoryVerticalListWidthMode", value);
    }

    public static int getMenuDisplayMode() {
        return getInt("MenuDisplayMode", 0);
    }

    public static void setMenuDisplayMode(int value) {
        put("MenuDisplayMode", value);
    }

    public static boolean isDishDescDisplayed() {
        return getBoolean("DishDescDisplayed", true);
    }

    public static void setDishDescDisplayed(boolean value) {
        put("DishDescDisplayed", value);
    }

    public static boolean isItemListInfiniteScrollEnabled() {
        return getBoolean("ItemListInfiniteScrollEnabled", false);
    }

    public static void setItemListInfiniteScrollEnabled(boolean value) {
        put("ItemListInfiniteScrollEnabled", value);
    }

    public static int getMenuCellSizeScale() {
        // Defaults to 100, like the printer image scales, and is not clamped.
        return getInt("MenuCellSizeScale", 100);
    }

    public static void setMenuCellSizeScale(int value) {
        put("MenuCellSizeScale", value);
    }

    public static boolean isItemListHDImageEnabled() {
        // Stored apart from HDImageEnabled, both off by default, so one can be on while the other
        // is off.
        return getBoolean("ItemListHDImageEnabled", false);
    }

    public static void setItemListHDImageEnabled(boolean value) {
        put("ItemListHDImageEnabled", value);
    }

    public static boolean isTranslucentBG() {
        return getBoolean("TranslucentBG", false);
    }

    public static void setTranslucentBG(boolean value) {
        put("TranslucentBG", value);
    }

    public static boolean isTagAllDisplayed() {
        return getBoolean("TagAllDisplayed", true);
    }

    public static void setTagAllDisplayed(boolean value) {
        put("TagAllDisplayed", value);
    }

    public static boolean isMenuCategoryImageDisplayed() {
        return getBoolean("MenuCategoryImageDisplayed", true);
    }

    public static void setMenuCategoryImageDisplayed(boolean value) {
        put("MenuCategoryImageDisplayed", value);
    }

    public static boolean isMenuCategoryImageCircular() {
        return getBoolean("MenuCategoryImageCircular", false);
    }

    public static void setMenuCategoryImageCircular(boolean value) {
        put("MenuCategoryImageCircular", value);
    }

    public static boolean isMenuCategoryListRounded() {
        return getBoolean("MenuCategoryListRounded", false);
    }

    public static void setMenuCategoryListRounded(boolean value) {
        put("MenuCategoryListRounded", value);
    }

    public static boolean isItemVideoLoopPlay() {
        // The three item-video flags are separate keys; loop play starts on, while
        // ItemVideoShowLast and ItemVideoPreviewVisible start off.
        return getBoolean("ItemVideoLoopPlay", true);
    }

    public static void setItemVideoLoopPlay(boolean value) {
        put("ItemVideoLoopPlay", value);
    }

    public static boolean isItemVideoShowLast() {
        return getBoolean("ItemVideoShowLast", false);
    }

    public static void setItemVideoShowLast(boolean value) {
        put("ItemVideoShowLast", value);
    }

    public static boolean isItemVideoPreviewVisible() {
        return getBoolean("ItemVideoPreviewVisible", false);
    }

    public static void setItemVideoPreviewVisible(boolean value) {
        put("ItemVideoPreviewVisible", value);
    }

    public static int getCategoryDisplayMode() {
        return getInt("CategoryDisplayMode", 0);
    }

    public static void setCategoryDisplayMode(int value) {
        put("CategoryDisplayMode", value);
    }

    public static int getImageDisplayMode() {
        return getInt("ImageDisplayMode", 0);
    }

    public static void setImageDisplayMode(int value) {
        put("ImageDisplayMode", value);
    }

    public static boolean isHDImageEnabled() {
        return getBoolean("HDImageEnabled", false);
    }

    public static void setHDImageEnabled(boolean value) {
        put("HDImageEnabled", value);
    }

    public static boolean isDiscountFunctionEnabled() {
        // Discounts start off and ordering starts on until set.
        return getBoolean("DiscountFunctionEnabled", false);
    }

    public static void setDiscountFunctionEnabled(boolean value) {
        put("DiscountFunctionEnabled", value);
    }

    public static boolean isOrderFunctionEnabled() {
        return getBoolean("OrderFunctionEnabled", true);
    }

    public static void setOrderFunctionEnabled(boolean value) {
        put("OrderFunctionEnabled", value);
    }

    public static boolean isQuickAddEnabled() {
        return getBoolean("QuickAddEnabled", false);
    }

    public static void setQuickAddEnabled(boolean value) {
        put("QuickAddEnabled", value);
    }

    public static boolean isHideTotalEnabled() {
        return getBoolean("HideTotalEnabled", false);
    }

    public static void setHideTotalEnabled(boolean value) {
        put("HideTotalEnabled", value);
    }

    public static boolean isHideReportEnabled() {
        return getBoolean("HideReportEnabled", false);
    }

    public static void setHideReportEnabled(boolean value) {
        put("HideReportEnabled", value);
    }

    public static boolean isOrderHistoryViewOnlyEnabled() {
        // View-only order history and hiding totals or reports are independent flags, all off by
        // default.
        return getBoolean("OrderHistoryViewOnlyEnabled", false);
    }

    public static void setOrderHistoryViewOnlyEnabled(boolean value) {
        put("OrderHistoryViewOnlyEnabled", value);
    }

    public static boolean isSyncAllEnabled() {
        return getBoolean("SyncAllEnabled", false);
    }

    public static void setSyncAllEnabled(boolean value) {
        put("SyncAllEnabled", value);
    }

    public static boolean isHotSaleLeaderboardEnabled() {
        // The leaderboard flag, its sales-count flag and its record int are three independent
        // keys; turning the leaderboard off keeps the other two as they were.
        return getBoolean("HotSaleLeaderboardEnabled", false);
    }

    public static void setHotSaleLeaderboardEnabled(boolean value) {
        put("HotSaleLeaderboardEnabled", value);
    }

    public static boolean isHotSaleLeaderboardShowSalesCount() {
        return getBoolean("HotSaleLeaderboardShowSalesCount", false);
    }

    public static void setHotSaleLeaderboardShowSalesCount(boolean value) {
        put("HotSaleLeaderboardShowSalesCount", value);
    }

    public static int getHotSaleLeaderboardRecord() {
        return getInt("HotSaleLeaderboardRecord", 0);
    }

    public static void setHotSaleLeaderboardRecord(int value) {
        put("HotSaleLeaderboardRecord", value);
    }

    public static boolean isFixedTableNum() {
        // The same FixedTableNum key that getIsFixedTableNum reads, so both report one stored
        // value.
        return getBoolean("FixedTableNum", false);
    }

    public static void setFixedTableNum(boolean value) {
        put("FixedTableNum", value);
    }

    public static boolean isSaveLastTableNum() {
        // Saving the last table number is a separate key from FixedTableNum, so both can be on at
        // once.
        return getBoolean("SaveLastTableNum", false);
    }

    public static void setSaveLastTableNum(boolean value) {
        put("SaveLastTableNum", value);
    }

    public static boolean isAddOnOrderEnabled() {
        // Add-on ordering starts on, while the default add-on flags for local and cloud orders are
        // separate keys that start off.
        return getBoolean("AddOnOrderEnabled", true);
    }

    public static void setAddOnOrderEnabled(boolean value) {
        put("AddOnOrderEnabled", value);
    }

    public static boolean isOrderDefaultAddOnEnabled() {
        return getBoolean("OrderDefaultAddOnEnabled", false);
    }

    public static void setOrderDefaultAddOnEnabled(boolean value) {
        put("OrderDefaultAddOnEnabled", value);
    }

    public static boolean isCloudOrderDefaultAddOnEnabled() {
        return getBoolean("CloudOrderDefaultAddOnEnabled", false);
    }

    public static void setCloudOrderDefaultAddOnEnabled(boolean value) {
        put("CloudOrderDefaultAddOnEnabled", value);
    }

    public static boolean isAppStartForceSelectMenuEnabled() {
        // The three force-select flags, for app start, order submit and slideshow end, are
        // separate keys, each off until set.
        return getBoolean("AppStartForceSelectMenuEnabled", false);
    }

    public static void setAppStartForceSelectMenuEnabled(boolean value) {
        put("AppStartForceSelectMenuEnabled", value);
    }

    public static boolean isSubmitOrderForceSelectMenuEnabled() {
        return getBoolean("SubmitOrderForceSelectMenuEnabled", false);
    }

    public static void setSubmitOrderForceSelectMenuEnabled(boolean value) {
        put("SubmitOrderForceSelectMenuEnabled", value);
    }

    public static boolean isSlideEndForceSelectMenuEnabled() {
        return getBoolean("SlideEndForceSelectMenuEnabled", false);
    }

    public static void setSlideEndForceSelectMenuEnabled(boolean value) {
        put("SlideEndForceSelectMenuEnabled", value);
    }

    public static boolean isSearchItemEnabled() {
        return getBoolean("SearchItemEnabled", true);
    }

    public static void setSearchItemEnabled(boolean value) {
        put("SearchItemEnabled", value);
    }

    public static boolean isSearchDescEnabled() {
        // Description search is its own key, off by default, and is stored regardless of
        // SearchItemEnabled.
        return getBoolean("SearchDescEnabled", false);
    }

    public static void setSearchDescEnabled(boolean value) {
        put("SearchDescEnabled", value);
    }

    public static boolean isOrderHistorySearchEnabled() {
        return getBoolean("OrderHistorySearchEnabled", false);
    }

    public static void setOrderHistorySearchEnabled(boolean value) {
        put("OrderHistorySearchEnabled", value);
    }

    public static String getDefaultRemarks() {
        // DefaultRemarks is stored as text exactly as given; an untouched setting reads as an
        // empty string.
        return getString("DefaultRemarks", "");
    }

    public static void setDefaultRemarks(String value) {
        put("DefaultRemarks", value);
    }

    public static boolean isDebugModeEnabled() {
        return getBoolean("DebugModeEnabled", false);
    }

    public static void setDebugModeEnabled(boolean value) {
        put("DebugModeEnabled", value);
    }

    public static boolean isPaymentEnabled() {
        // The payment flags are independent keys, all off by default; nothing here makes the other
        // payment flags depend on PaymentEnabled, so each must be read on its own.
        return getBoolean("PaymentEnabled", false);
    }

    public static void setPaymentEnabled(boolean value) {
        put("PaymentEnabled", value);
    }

    public static boolean isShoppingCartPayEnabled() {
        return getBoolean("ShoppingCartPayEnabled", false);
    }

    public static void setShoppingCartPayEnabled(boolean value) {
        put("ShoppingCartPayEnabled", value);
    }

    public static boolean isPayWhenSubmitEnabled() {
        return getBoolean("PayWhenSubmitEnabled", false);
    }

    public static void setPayWhenSubmitEnabled(boolean value) {
        put("PayWhenSubmitEnabled", value);
    }

    public static boolean isQRCodePayEnabled() {
        return getBoolean("QRCodePayEnabled", false);
    }

    public static void setQRCodePayEnabled(boolean value) {
        put("QRCodePayEnabled", value);
    }

    public static boolean isTasteSelectable() {
        return getBoolean("TasteSelectable", true);
    }

    public static void setTasteSelectable(boolean value) {
        put("TasteSelectable", value);
    }

    public static boolean isAutoPrintEnabled() {
        // The global auto-print flag is separate from each printer slot's auto_print_bits, and
        // both are stored independently.
        return getBoolean("AutoPrintEnabled", false);
    }

    public static void setAutoPrintEnabled(boolean value) {
        put("AutoPrintEnabled", value);
    }

    public static boolean isServerStrictMode() {
        // Server strict mode, order fetching, screen locking for new orders and remote submit are
        // one boolean key each, all off until a setter stores true.
        return getBoolean("ServerStrictMode", false);
    }

    public static void setServerStrictMode(boolean value) {
        put("ServerStrictMode", value);
    }

    public static boolean isFetchOrderEnabled() {
        return getBoolean("FetchOrderEnabled", false);
    }

    public static void setFetchOrderEnabled(boolean value) {
        put("FetchOrderEnabled", value);
    }

    public static boolean isLockScreenForNewOrdersEnabled() {
        return getBoolean("LockScreenForNewOrdersEnabled", false);
    }

    public static void setLockScreenForNewOrdersEnabled(boolean value) {
        put("LockScreenForNewOrdersEnabled", value);
    }

    public static boolean isRemoteSubmitEnabled() {
        // Remote submit is stored apart from FetchOrderEnabled, so either can be on alone.
        return getBoolean("RemoteSubmitEnabled", false);
    }

    public static void setRemoteSubmitEnabled(boolean value) {
        put("RemoteSubmitEnabled", value);
    }
}
