/*
 * Turns the item sync payload into dish settings and category settings and hands them to local
 * storage. syncConfig works through four parts in a fixed order: current item settings, named
 * saved item-setting files, current category settings, then named saved category-setting files.
 * The two public static parsers do the per-entry work. Each parser looks up the entry's id in
 * DishInfoManager, starts from the local dish or category when one is found, and then overlays the
 * JSON fields. SyncCurrentItemConfigRequest reuses both parsers for its smaller payload.
 */
package com.selnetra.http.request;

import android.content.Context;

import com.selnetra.JDDD.R;
import com.selnetra.bean.CategorySettingObj;
import com.selnetra.bean.SettingsGroup;
import com.selnetra.core.utils.FileUtils;
import com.selnetra.data.local.DishSetting;
import com.selnetra.data.local.datasource.LocalDishSettingDataSource;
import com.selnetra.domain.model.JDDD_Category;
import com.selnetra.bean.JDDD_Dish;
import com.selnetra.manager.DishInfoManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SyncConfigItemRequest extends SyncConfigRequest {
    public SyncConfigItemRequest(Context context, SyncConfigListener listener) {
        super(context, listener);
    }

    @Override
    protected String getPath() {
        return "sync.item";
    }

    @Override
    public String getName() {
        return m_Context.getResources().getString(R.string.setting_config_sync_item);
    }

    /**
     * Returns quietly on null data. Each of the four parts reads its own key, so a payload that
     * carries only some keys still saves those parts.
     */
    @Override
    protected void syncConfig(JSONObject data) {
        if (data == null) {
            return;
        }
        JSONArray jsonArray = data.optJSONArray("itemList");
        // Runs even when itemList is missing: getItemSettings then returns an empty map, and that
        // empty map is what gets saved.
        LocalDishSettingDataSource.saveDishSetting(getItemSettings(jsonArray));

        // jsonArray is reused for the saved-file list. Each entry becomes one group with its file
        // name, its creation time and its own item map.
        jsonArray = data.optJSONArray("itemSaveFileList");
        if (jsonArray != null) {
            List<SettingsGroup<String, DishSetting>> group = new ArrayList<>();
            JSONObject jsonObject;
            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObject = jsonArray.optJSONObject(i);
                if (jsonObject != null) {
                    SettingsGroup<String, DishSetting> settings = new SettingsGroup<>();
                    settings.setName(jsonObject.optString("fileName"));
                    settings.setCreatedTime(jsonObject.optString("fileCreatedTime"));
                    settings.setSettingsMap(getItemSettings(jsonObject.optJSONArray("itemList")));
                    group.add(settings);
                }
            }
            // Saving happens only when itemSaveFileList exists. An empty array still saves an
            // empty group list.
            LocalDishSettingDataSource.saveDishSettings(group);
        }

        // Category Settings
        FileUtils.saveCategorySettingObjMap(getCategorySettings(data.optJSONArray("categoryList")));

        // Category Saved Settings
        jsonArray = data.optJSONArray("categorySaveFileList");
        // Saved category files carry more fields than item files. The group is selectable only
        // when fileSelectable is 1, the language mask is read as a long, and seq is read as an
        // int. Missing keys give false, 0 and 0.
        if (jsonArray != null) {
            List<SettingsGroup<Integer, CategorySettingObj>> group = new ArrayList<>();
            JSONObject jsonObject;
            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObject = jsonArray.optJSONObject(i);
                if (jsonObject == null) {
                    continue;
                }
                SettingsGroup<Integer, CategorySettingObj> settings = new SettingsGroup<>();
                settings.setName(jsonObject.optString("fileName"));
                settings.setCreatedTime(jsonObject.optString("fileCreatedTime"));
                settings.setSelectable(jsonObject.optInt("fileSelectable") == 1);
                settings.setUnsupportedLanguageMask(jsonObject.optLong("fileUnsupportedLangMask"));
                settings.setSeq(jsonObject.optInt("fileSeq"));
                settings.setSettingsMap(getCategorySettings(jsonObject.optJSONArray("categoryList")));
                group.add(settings);
            }
            FileUtils.saveCategorySettings(group);
        }
    }

    /**
     * Builds a map from item id (as a string) to DishSetting. A null array gives an empty map, and
     * entries that are not objects are skipped.
     */
    public static Map<String, DishSetting> getItemSettings(JSONArray jsonArray) {
        Map<String, DishSetting> map = new HashMap<>();
        if (jsonArray == null) {
            return map;
        }
        DishSetting dishSetting;
        int itemId;
        JSONObject jsonObject;
        for (int i = 0; i < jsonArray.length(); i++) {
            jsonObject = jsonArray.optJSONObject(i);
            if (jsonObject == null) {
                continue;
            }
            itemId = jsonObject.optInt("itemId");
            // An id with no local dish still gets a setting, built from the no-arg constructor.
            JDDD_Dish dish = DishInfoManager.getInstance().getDish(itemId);
            if (dish == null) {
                dishSetting = new DishSetting();
            } else {
                dishSetting = new DishSetting(dish);
            }
            // Availability defaults to true when isAvailable is absent. isHidden and priceEditable
            // default to false, and the quantity defaults to 0.
            dishSetting.m_Available = jsonObject.optInt("isAvailable", 1) == 1;
            dishSetting.m_IsHidden = jsonObject.optInt("isHidden") == 1;
            dishSetting.m_MaxSubmitQuantity = jsonObject.optInt("maxSumbitQuantity");
            dishSetting.m_IsEditablePrice = jsonObject.optInt("priceEditable", 0) == 1;
            dishSetting.m_EditablePriceName = jsonObject.optString("priceEditableName", "");
            // A missing discountPrice is stored as -1. Missing display strings become empty
            // strings.
            dishSetting.m_DiscountPrice = jsonObject.optDouble("discountPrice", -1);
            dishSetting.m_DisplayName = jsonObject.optString("displayName");
            dishSetting.m_DisplayDesc = jsonObject.optString("displayDesc");

            // An entry without itemId is stored under "0". When an id repeats, the later entry
            // replaces the earlier one.
            map.put(String.valueOf(itemId), dishSetting);
        }

        return map;
    }

    /**
     * Builds a map from category id to CategorySettingObj in the same way as getItemSettings: null
     * array gives an empty map, non-object entries are skipped, and the object is seeded from the
     * local category when one exists.
     */
    public static Map<Integer, CategorySettingObj> getCategorySettings(JSONArray jsonArray) {
        Map<Integer, CategorySettingObj> map = new HashMap<>();
        if (jsonArray == null) {
            return map;
        }
        CategorySettingObj settingObj;
        int categoryId;
        JSONObject jsonObject;
        for (int i = 0; i < jsonArray.length(); i++) {
            jsonObject = jsonArray.optJSONObject(i);
            if (jsonObject == null) {
                continue;
            }
            categoryId = jsonObject.optInt("categoryId");
            JDDD_Category category = DishInfoManager.getInstance().getCategory(categoryId);
            if (category == null) {
                settingObj = new CategorySettingObj();
            } else {
                settingObj = new CategorySettingObj(category);
            }
            // multiTaste defaults to 1 (multi-selectable) when absent. The three visibility and
            // hidden flags default to off.
            settingObj.setMultiSelectable(jsonObject.optInt("multiTaste", 1) == 1);
            settingObj.setHidden(jsonObject.optInt("isHidden", 0) == 1);
            settingObj.setAllPriceVisible(jsonObject.optInt("allPriceVisible", 0) == 1);
            settingObj.setPriceTypeVisible(jsonObject.optInt("priceTypeVisible", 0) == 1);
            settingObj.setDisplayName(jsonObject.optString("displayName"));

            JSONArray linkedItemsArray = jsonObject.optJSONArray("linkedItemList");

            if (linkedItemsArray != null) {
                ArrayList<Integer> itemIds = new ArrayList<>();
                for (int j = 0; j < linkedItemsArray.length(); j++) {
                    // jsonObject is reused for the linked items. categoryId was read before this
                    // loop, so the map key is unaffected.
                    jsonObject = linkedItemsArray.optJSONObject(j);
                    if (jsonObject == null) continue;

                    int dishId = jsonObject.optInt("itemId", 0);
                    // optInt yields 0 for a missing or non-numeric itemId, so these entries are
                    // dropped along with an explicit 0.
                    if (dishId == 0) continue;

                    itemIds.add(dishId);
                }
                // Only set when linkedItemList is present. Without it the list stays as the
                // constructor left it; an empty array sets an empty list.
                settingObj.setLinkedDishList(itemIds);
            }

            map.put(categoryId, settingObj);
        }

        return map;
    }
}
