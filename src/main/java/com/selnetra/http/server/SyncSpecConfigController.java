/*
 * Serves per-dish spec configuration as JSON over a GET endpoint. After the local-file-server
 * check, getResponseJSON walks the dish list from DishInfoManager. For each dish it asks DBManager
 * for the selectable spec ids and the taste groups, then for each group's tastes, and nests them
 * as item, group and spec. Dishes with neither kind of data are left out. The root also carries
 * the global specOn switch and result_code 200, and a JSONException turns the reply into a
 * result_code 400 body.
 */
package com.selnetra.http.server;

import android.util.Log;

import com.selnetra.bean.TasteGroupObj;
import com.selnetra.bean.TasteObj;
import com.selnetra.utils.CommonUtils;
import com.selnetra.db.DBManager;
import com.selnetra.bean.JDDD_Dish;
import com.selnetra.manager.DishInfoManager;
import com.yanzhenjie.andserver.annotation.GetMapping;
import com.yanzhenjie.andserver.annotation.RestController;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@RestController
class SyncSpecConfigController {
    private static final int RESPONSE_CODE_REFUSE_CONNECT = 405;
    private static final int RESPONSE_CODE_FAILURE = 400;
    private static final int RESPONSE_CODE_SUCCESS = 200;

    private static final String API_SYNC_SPEC_CONFIG = "syncSpecConfig";
    private static final String JSON_KEY_RESULT_CODE = "result_code";

    /**
     * Returns the 405 body when the local file server is off and the 400 body when the build
     * throws JSONException. Otherwise it returns the document.
     */
    @GetMapping("/sync.spec")
    String syncSpecConfig() {
        if (!CommonUtils.isLocalFileServerEnabled()) {
            return onError(RESPONSE_CODE_REFUSE_CONNECT);
        }

        Log.e("Received:", API_SYNC_SPEC_CONFIG);

        // Stays empty only when the build throws, which selects the failure body below.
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
     * Produces a body holding only result_code, or an empty string if that cannot be built.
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

    private String getResponseJSON() throws JSONException {
        JSONObject baseJsonObject = new JSONObject();

        JSONArray itemJsonArray = new JSONArray();
        List<JDDD_Dish> dishList = DishInfoManager.getInstance().getDishList(true);
        for (JDDD_Dish dish : dishList) {
            JSONObject itemSettingJsonObject = new JSONObject();

            // At dish level specList is a plain array of spec ids. The specList inside each group
            // holds objects instead.
            List<Integer> specsIdList = DBManager.getInstance().getDishSelectabilityList(dish.getID());
            if (specsIdList.size() > 0) {
                JSONArray dishSpecsIdJsonArray = new JSONArray();
                for (int specId : specsIdList) {
                    dishSpecsIdJsonArray.put(specId);
                }
                itemSettingJsonObject.put("specList", dishSpecsIdJsonArray);
            }

            // Groups are written in the order getTasteGroups returns them. A group with no tastes
            // is still listed, just without a specList.
            List<TasteGroupObj> groupObjList = DBManager.getInstance().getTasteGroups(dish.getID());
            if (groupObjList.size() > 0) {
                JSONArray dishSpecsGroupJsonArray = new JSONArray();
                for (TasteGroupObj groupObj : groupObjList) {
                    JSONObject dishSpecsGroupJsonObject = new JSONObject();
                    dishSpecsGroupJsonObject.put("specGrpName", groupObj.getName());
                    dishSpecsGroupJsonObject.put("seq", groupObj.getSeq());
                    // Flags are sent as 1 or 0, while seq and maxSelect are copied as returned.
                    dishSpecsGroupJsonObject.put("enabled", groupObj.isEnabled() ? 1 : 0);
                    dishSpecsGroupJsonObject.put("required", groupObj.isRequired() ? 1 : 0);
                    dishSpecsGroupJsonObject.put("multiSelect", groupObj.isMultiSelectable() ? 1 : 0);
                    dishSpecsGroupJsonObject.put("maxSelect", groupObj.getMaxSelect());

                    List<TasteObj> tasteObjList = DBManager.getInstance().getTastes(groupObj.getId());
                    if (tasteObjList.size() > 0) {
                        JSONArray dishSpecsJsonArray = new JSONArray();
                        for (TasteObj specsObj : tasteObjList) {
                            JSONObject dishSpecsJsonObject = new JSONObject();
                            dishSpecsJsonObject.put("specId", specsObj.getTasteId());
                            dishSpecsJsonObject.put("selected", specsObj.isSelected() ? 1 : 0);
                            dishSpecsJsonObject.put("selectable", specsObj.isSelectable() ? 1 : 0);
                            dishSpecsJsonArray.put(dishSpecsJsonObject);
                        }
                        dishSpecsGroupJsonObject.put("specList", dishSpecsJsonArray);
                    }

                    dishSpecsGroupJsonArray.put(dishSpecsGroupJsonObject);
                }
                itemSettingJsonObject.put("specGrpList", dishSpecsGroupJsonArray);
            }

            // Only dishes that carry spec data are listed.
            if (itemSettingJsonObject.length() > 0) {
                itemSettingJsonObject.put("itemId", dish.getID());
                itemJsonArray.put(itemSettingJsonObject);
            }
        }

        baseJsonObject.put("itemList", itemJsonArray);
        // specOn is the global taste-selection switch and is sent even when itemList is empty.
        baseJsonObject.put("specOn", CommonUtils.isTasteSelectable() ? 1 : 0);

        baseJsonObject.put(JSON_KEY_RESULT_CODE, RESPONSE_CODE_SUCCESS);
        return baseJsonObject.toString();
    }
}
