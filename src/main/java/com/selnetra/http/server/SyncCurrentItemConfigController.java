/*
 * Serves GET /sync.current.item with the current per-dish and per-category settings as one JSON
 * object. The object is built by handing the same JSONObject to two SyncItemConfigController
 * helpers and then adding result_code 200. Requests get result_code 405 while the local file
 * server setting is off. A JSONException while building yields result_code 400.
 */
package com.selnetra.http.server;

import android.util.Log;

import com.selnetra.utils.CommonUtils;
import com.selnetra.core.utils.FileUtils;
import com.selnetra.data.local.datasource.LocalDishSettingDataSource;
import com.yanzhenjie.andserver.annotation.GetMapping;
import com.yanzhenjie.andserver.annotation.RestController;

import org.json.JSONException;
import org.json.JSONObject;

@RestController
class SyncCurrentItemConfigController {

    @GetMapping("/sync.current.item")
    String syncCurrentItemConfig() {
        if (!CommonUtils.isLocalFileServerEnabled())
            return onError(RESPONSE_CODE_REFUSE_CONNECT);

        Log.e(API_SYNC_CURRENT_ITEM_CONFIG, "Received");

        String result = "";

        try{
            result = getResponseJSON();
        }
        catch (JSONException e){
            Log.e(getClass().toString(), e.getMessage());
        }

        Log.e("Response:", result);

        // An empty result means getResponseJSON threw before returning, so the failure body is
        // sent instead. A successful body is never empty because it always holds result_code.
        return result.isEmpty() ? onError(RESPONSE_CODE_FAILURE) : result;
    }

    private String onError(int resultCode){
        JSONObject jsonResultObj = new JSONObject();

        try{
            jsonResultObj.put(JSON_KEY_RESULT_CODE, resultCode);
        }
        catch (JSONException e){
            Log.e(getClass().toString(), e.getMessage());
            // An empty string tells the caller that no error body could be built.
            return "";
        }

        return jsonResultObj.toString();
    }

    private String getResponseJSON() throws JSONException {
        JSONObject jsonObject = new JSONObject();

        // Both helpers write their keys into jsonObject itself, so the dish and category settings
        // end up side by side in one flat response.
        SyncItemConfigController.saveDishSettingToJSON(LocalDishSettingDataSource.loadDishSettingMap(), jsonObject);

        SyncItemConfigController.saveCategorySettingToJSON(FileUtils.loadCategorySettingObjMap(), jsonObject);

        jsonObject.put(JSON_KEY_RESULT_CODE, RESPONSE_CODE_SUCCESS);

        return jsonObject.toString();
    }

    private static final String API_SYNC_CURRENT_ITEM_CONFIG = "syncCurrentItemConfig";

    private static final String JSON_KEY_RESULT_CODE = "result_code";

    private static final int RESPONSE_CODE_SUCCESS = 200;
    private static final int RESPONSE_CODE_REFUSE_CONNECT = 405;
    private static final int RESPONSE_CODE_FAILURE = 400;
}
