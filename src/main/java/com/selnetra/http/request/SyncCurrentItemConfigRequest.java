/*
 * Syncs only the current item and category settings. It reuses SyncConfigItemRequest's parsers and
 * save calls, but skips the saved-file lists. It shows the same display name as the full item
 * sync.
 */
package com.selnetra.http.request;

import android.content.Context;

import com.selnetra.JDDD.R;
import com.selnetra.core.utils.FileUtils;
import com.selnetra.data.local.datasource.LocalDishSettingDataSource;

import org.json.JSONArray;
import org.json.JSONObject;

public class SyncCurrentItemConfigRequest extends SyncConfigRequest {
    public SyncCurrentItemConfigRequest(Context context, SyncConfigListener listener) {
        super(context, listener);
    }

    @Override
    protected String getPath() {
        return "sync.current.item";
    }

    @Override
    public String getName() {
        return m_Context.getResources().getString(R.string.setting_config_sync_item);
    }

    @Override
    protected void syncConfig(JSONObject data) {
        if (data == null) {
            return;
        }
        JSONArray jsonArray = data.optJSONArray("itemList");
        // A missing itemList or categoryList still saves an empty map, because the parsers return
        // empty maps for null arrays.
        LocalDishSettingDataSource.saveDishSetting(SyncConfigItemRequest.getItemSettings(jsonArray));

        // Category Settings
        FileUtils.saveCategorySettingObjMap(SyncConfigItemRequest.getCategorySettings(data.optJSONArray("categoryList")));
    }
}
