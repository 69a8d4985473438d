/*
 * Stores the dish settings map and the list of saved dish setting files through FileUtils, under
 * fixed file names.
 */
package com.selnetra.data.local.datasource;

import com.selnetra.bean.SettingsGroup;
import com.selnetra.core.utils.FileUtils;
import com.selnetra.data.local.DishSetting;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The dish settings in use and the saved dish setting files, kept by FileUtils. */
public class LocalDishSettingDataSource {
    /** Keyed by dish id; null when none were saved. */
    public static Map<String, DishSetting> loadDishSettingMap() {
        return FileUtils.loadObject("dish_setting");
    }

    public static void saveDishSetting(Map<String, DishSetting> map) {
        // The cast throws ClassCastException at once if the map's class is not Serializable.
        FileUtils.saveObject("dish_setting", (Serializable) map);
    }

    public static List<SettingsGroup<String, DishSetting>> loadDishSettings() {
        List<SettingsGroup<String, DishSetting>> list = FileUtils.loadObject("dish_setting_files");
        // A missing or unreadable file gives an empty list, matching FileUtils' own list loads.
        return list == null ? new ArrayList<>() : list;
    }

    public static void saveDishSettings(List<SettingsGroup<String, DishSetting>> list) {
        // The copy makes the written object a serializable ArrayList whatever list type was passed
        // in.
        FileUtils.saveObject("dish_setting_files", new ArrayList<>(list));
    }
}
