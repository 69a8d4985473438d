/*
 * Serves the item and category configuration as one JSON document over a GET endpoint. The handler
 * first checks that the local file server is enabled. getResponseJSON then reads the live
 * dish-setting map, the saved dish-setting groups, the live category map and the saved category
 * groups, and writes each into one root object. The two public static helpers turn a settings map
 * into an itemList or categoryList array on whatever object they are given, so the root and each
 * saved-group entry share the same shape. Any JSONException while building turns the whole reply
 * into a result_code 400 body.
 */
package com.selnetra.http.server;

import android.util.Log;

import com.selnetra.bean.CategorySettingObj;
import com.selnetra.bean.SettingsGroup;
import com.selnetra.utils.CommonUtils;
import com.selnetra.core.utils.FileUtils;
import com.selnetra.data.local.DishSetting;
import com.selnetra.data.local.datasource.LocalDishSettingDataSource;
import com.yanzhenjie.andserver.annotation.GetMapping;
import com.yanzhenjie.andserver.annotation.RestController;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@RestController
class SyncItemConfigController {
    /**
     * These codes are written into the result_code field of the JSON body.
     */
    private static final int RESPONSE_CODE_REFUSE_CONNECT = 405;
    private static final int RESPONSE_CODE_FAILURE = 400;
    private static final int RESPONSE_CODE_SUCCESS = 200;

    private static final String API_SYNC_ITEM_CONFIG = "syncItemConfig";
    private static final String JSON_KEY_RESULT_CODE = "result_code";

    @GetMapping("/sync.item")
    String syncItemConfig() {
        if (!CommonUtils.isLocalFileServerEnabled()) {
            return onError(RESPONSE_CODE_REFUSE_CONNECT);
        }

        Log.e("Received:", API_SYNC_ITEM_CONFIG);

        // Starts empty so that a JSONException leaves it empty and the check at the return picks
        // the 400 body. A successful build always holds at least result_code, so it is never
        // empty.
        String responseJSON = "";
        try {
            responseJSON = getResponseJSON();
        } catch (JSONException e) {
            Log.e(getClass().toString(), e.getMessage());
        }

        Log.e("Response:", responseJSON);

        return responseJSON.isEmpty() ? onError(RESPONSE_CODE_FAILURE) : responseJSON;
    }

    /**
     * Builds a body holding only result_code, e.g. 405 gives {"result_code":405}. If the put fails
     * it returns an empty string.
     */
    private String onError(int responseCode) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(JSON_KEY_RESULT_CODE, responseCode);
        } catch (JSONException e) {
            Log.e(getClass().toString(), e.getMessage());
            return "";
        }
        return jsonObject.toString();
    }

    /**
     * Keys are added only when their source has data. itemList and categoryList are skipped when
     * the loaded map is null, and the two save-file lists are skipped when there are no saved
     * groups. result_code is always written last.
     */
    private String getResponseJSON() throws JSONException {
        JSONObject baseJsonObject = new JSONObject();

        // Add item setting directly into json object.
        saveDishSettingToJSON(LocalDishSettingDataSource.loadDishSettingMap(), baseJsonObject);

        // Add custom saved item config file to json object.
        List<SettingsGroup<String, DishSetting>> dishSettings = LocalDishSettingDataSource.loadDishSettings();
        // With no saved groups the client gets no itemSaveFileList key at all, rather than an
        // empty array.
        if (!dishSettings.isEmpty()) {
            JSONArray fileSaveItemConfigJSONArray = new JSONArray();
            for (SettingsGroup<String, DishSetting> settingsGroup : dishSettings) {
                // Create json object for file object.
                JSONObject fileJSON = new JSONObject();

                // Each saved group becomes one object with its name, its creation time and its own
                // itemList, in the order the data source returns them.
                fileJSON.put("fileName", settingsGroup.getName());
                fileJSON.put("fileCreatedTime", settingsGroup.getCreatedTime());

                // Add dish setting data into file json object.
                Map<String, DishSetting> dishSettingMap = settingsGroup.getSettingsMap();
                saveDishSettingToJSON(dishSettingMap,  fileJSON);

                fileSaveItemConfigJSONArray.put(fileJSON);
            }
            // Add all custom save item configuration file to json object.
            baseJsonObject.put("itemSaveFileList", fileSaveItemConfigJSONArray);
        }

        // Add category setting directly into json object.
        saveCategorySettingToJSON(FileUtils.loadCategorySettingObjMap(), baseJsonObject);

        // Add custom saved category config file to json object.
        List<SettingsGroup<Integer, CategorySettingObj>> categorySettings = FileUtils.loadCategorySettings();
        if (!categorySettings.isEmpty()) {
            JSONArray fileSaveCategoryConfigJSONArray = new JSONArray();
            for (SettingsGroup<Integer, CategorySettingObj> settingsGroup : categorySettings) {
                // Create json object for file object.
                JSONObject fileJSON = new JSONObject();

                fileJSON.put("fileName", settingsGroup.getName());
                fileJSON.put("fileCreatedTime", settingsGroup.getCreatedTime());
                // A selectable group is sent as fileSelectable 1 and any other as 0.
                fileJSON.put("fileSelectable", settingsGroup.isSelectable() ? 1 : 0);
                // Category groups carry more metadata than dish groups: the unsupported-language
                // mask and the sequence number are copied as returned.
                fileJSON.put("fileUnsupportedLangMask", settingsGroup.getUnsupportedLanguageMask());
                fileJSON.put("fileSeq", settingsGroup.getSeq());

                // Add category setting data into file json object.
                Map<Integer, CategorySettingObj> categorySettingObjMap = settingsGroup.getSettingsMap();
                saveCategorySettingToJSON(categorySettingObjMap,  fileJSON);

                fileSaveCategoryConfigJSONArray.put(fileJSON);
            }
            // Add all custom save category configuration file to json object.
            baseJsonObject.put("categorySaveFileList", fileSaveCategoryConfigJSONArray);
        }

        baseJsonObject.put(JSON_KEY_RESULT_CODE, RESPONSE_CODE_SUCCESS);
        return baseJsonObject.toString();
    }

    /**
     * Writes one itemList array onto the given object, with one entry per map entry. A null map
     * leaves the object untouched, while an empty map gives an empty itemList. Calling it again on
     * the same object replaces the earlier itemList.
     */
    public static void saveDishSettingToJSON(Map<String, DishSetting> dishSettingMap, JSONObject jsonObject)
            throws JSONException {
        if (dishSettingMap == null) return;

        JSONArray dishSettingJSONArray = new JSONArray();
        for (Map.Entry<String, DishSetting> entry : dishSettingMap.entrySet()) {
            String itemId = entry.getKey();
            DishSetting dishSetting = entry.getValue();

            JSONObject dishSettingJSONObject = new JSONObject();
            dishSettingJSONObject.put("isAvailable", dishSetting.m_Available ? 1 : 0);
            dishSettingJSONObject.put("isHidden", dishSetting.m_IsHidden ? 1 : 0);
            dishSettingJSONObject.put("maxSumbitQuantity", dishSetting.m_MaxSubmitQuantity);

            dishSettingJSONObject.put("priceEditable", dishSetting.m_IsEditablePrice ? 1 : 0);
            dishSettingJSONObject.put("priceEditableName", dishSetting.m_EditablePriceName);
            dishSettingJSONObject.put("discountPrice", dishSetting.m_DiscountPrice);

            dishSettingJSONObject.put("displayName", dishSetting.m_DisplayName);
            dishSettingJSONObject.put("displayDesc", dishSetting.m_DisplayDesc);
            // The map key is the item id as text and is sent as a number, so a key of "105"
            // becomes itemId 105. Keys must be decimal integer strings, since Integer.valueOf
            // throws NumberFormatException otherwise.
            dishSettingJSONObject.put("itemId", Integer.valueOf(itemId));
            dishSettingJSONArray.put(dishSettingJSONObject);
        }

        jsonObject.put("itemList", dishSettingJSONArray);
    }

    /**
     * Writes one categoryList array onto the given object. A null map leaves the object unchanged
     * and an empty one gives an empty array.
     */
    public static void saveCategorySettingToJSON(Map<Integer, CategorySettingObj> categorySettingObjMap, JSONObject jsonObject)
            throws JSONException {
        if (categorySettingObjMap == null) return;

        JSONArray categorySettingJSONArray = new JSONArray();
        for(Map.Entry<Integer,CategorySettingObj> entry : categorySettingObjMap.entrySet()){
            int categoryID = entry.getKey();
            CategorySettingObj categorySettingObj = entry.getValue();
            JSONObject categorySettingJSONObject = new JSONObject();
            categorySettingJSONObject.put("categoryId", categoryID);
            categorySettingJSONObject.put("multiTaste", categorySettingObj.isMultiSelectable() ? 1 : 0);
            categorySettingJSONObject.put("isHidden", categorySettingObj.isHidden() ? 1 : 0);
            categorySettingJSONObject.put("allPriceVisible", categorySettingObj.isAllPriceVisible() ? 1 : 0);
            categorySettingJSONObject.put("priceTypeVisible", categorySettingObj.isPriceTypeVisible() ? 1 : 0);
            categorySettingJSONObject.put("displayName", categorySettingObj.getDisplayName());

            List<Integer> linkedDishList = categorySettingObj.getLinkedDishList();
            // linkedItemList is present only when the category has at least one linked dish. Each
            // id is wrapped as an object, so [3, 7] becomes [{"itemId":3},{"itemId":7}].
            if (linkedDishList != null && !linkedDishList.isEmpty()) {
                JSONArray linkedDishJSONArray =  new JSONArray();
                for (int linkedDish : linkedDishList) {
                    JSONObject linkedDishJSONObject = new JSONObject();
                    linkedDishJSONObject.put("itemId", linkedDish);
                    linkedDishJSONArray.put(linkedDishJSONObject);
                }
                categorySettingJSONObject.put("linkedItemList", linkedDishJSONArray);
            }

            categorySettingJSONArray.put(categorySettingJSONObject);
        }

        jsonObject.put("categoryList", categorySettingJSONArray);
    }
}
