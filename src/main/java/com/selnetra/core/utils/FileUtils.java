/*
 * Saves and loads settings as Java-serialized objects, one file per name in a settings folder
 * under the app's files directory. saveObject and loadObject do all file work and turn failures
 * into log lines. The typed pairs only fix each file name and type. List loads go through
 * loadList, which turns a missing or unreadable file into an empty list. Map loads and
 * loadDefaultTableStateList return null instead.
 */
package com.selnetra.core.utils;

import android.util.Log;

import com.selnetra.EasyOrder;
import com.selnetra.bean.CategoryDisplaySettingObj;
import com.selnetra.bean.CategorySettingObj;
import com.selnetra.bean.SettingsGroup;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Settings that are kept as files: each is one serialized object in the app's settings folder.
 * A map that was never saved loads as null, a list as an empty list.
 */
public class FileUtils {
    private static File settingsFile(String name) {
        // The folder is created on every call, so the first save already works; mkdirs does
        // nothing when the folder exists.
        File dir = new File(EasyOrder.getInstance().getFilesDir(), "settings");
        dir.mkdirs();
        return new File(dir, name);
    }

    /** The object saved under the name, or null when there is none or it cannot be read. */
    @SuppressWarnings("unchecked")
    public static <T> T loadObject(String name) {
        File file = settingsFile(name);
        if (!file.exists()) return null;
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            // The cast is unchecked, so a file holding another type fails with ClassCastException
            // only where the caller uses the result.
            return (T) in.readObject();
        } catch (Exception e) {
            Log.e("FileUtils", "load " + name + ": " + e);
            // An unreadable file, or one whose classes no longer match, is logged and read as if
            // nothing had been saved.
            return null;
        }
    }

    public static void saveObject(String name, Serializable object) {
        // FileOutputStream replaces any earlier content of the file.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(settingsFile(name)))) {
            out.writeObject(object);
        } catch (Exception e) {
            // A failure is only logged, so the caller is not told the settings were not written.
            Log.e("FileUtils", "save " + name + ": " + e);
        }
    }

    private static <T> List<T> loadList(String name) {
        List<T> list = loadObject(name);
        // A missing or unreadable file becomes a new empty list, so list callers need no null
        // check.
        return list == null ? new ArrayList<>() : list;
    }

    public static Map<Integer, CategorySettingObj> loadCategorySettingObjMap() {
        return loadObject("category_setting");
    }

    public static void saveCategorySettingObjMap(Map<Integer, CategorySettingObj> map) {
        // The cast throws ClassCastException at once if the map's class is not Serializable.
        saveObject("category_setting", (Serializable) map);
    }

    public static List<SettingsGroup<Integer, CategorySettingObj>> loadCategorySettings() {
        return loadList("category_setting_files");
    }

    public static void saveCategorySettings(List<SettingsGroup<Integer, CategorySettingObj>> list) {
        // Copying into an ArrayList makes the written object serializable whatever list type was
        // passed in.
        saveObject("category_setting_files", new ArrayList<>(list));
    }

    public static Map<Integer, CategoryDisplaySettingObj> loadCategoryDisplaySettingObjMap() {
        return loadObject("category_display_setting");
    }

    public static void saveCategoryDisplaySettingObjMap(Map<Integer, CategoryDisplaySettingObj> map) {
        saveObject("category_display_setting", (Serializable) map);
    }

    public static List<String> loadDefaultTables() {
        return loadList("default_tables");
    }

    public static void saveDefaultTables(List<String> list) {
        saveObject("default_tables", new ArrayList<>(list));
    }

    /** Null when no state was ever saved. */
    public static List<Boolean> loadDefaultTableStateList() {
        // This skips loadList, so callers can tell never saved (null) from saved empty.
        return loadObject("default_table_states");
    }

    public static void saveDefaultTableStateList(List<Boolean> list) {
        saveObject("default_table_states", new ArrayList<>(list));
    }

    public static List<String> loadDefaultSearchKeywords() {
        return loadList("default_search_keywords");
    }

    public static void saveDefaultSearchKeywords(List<String> list) {
        saveObject("default_search_keywords", new ArrayList<>(list));
    }

    public static List<String> loadDefaultRemarkTags() {
        return loadList("default_remark_tags");
    }

    public static void saveDefaultRemarkTags(List<String> list) {
        saveObject("default_remark_tags", new ArrayList<>(list));
    }
}
