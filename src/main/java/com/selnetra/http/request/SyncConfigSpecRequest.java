/*
 * Syncs the taste specifications for dishes: a global on or off switch, which tastes each dish may
 * select, and per-dish taste groups with their tastes. When itemList is present, the stored
 * selectability is reset first. New selectability rows are collected across all items and written
 * in a single batch at the end. Each taste group is saved through DBManager, and then its filtered
 * taste list is written against the group's id and the dish. Items whose dish is not known to
 * DishInfoManager are ignored.
 */
package com.selnetra.http.request;

import android.content.Context;

import com.selnetra.JDDD.R;
import com.selnetra.bean.TasteGroupObj;
import com.selnetra.bean.TasteObj;
import com.selnetra.utils.CommonUtils;
import com.selnetra.db.DBManager;
import com.selnetra.manager.DishInfoManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SyncConfigSpecRequest extends SyncConfigRequest {
    public SyncConfigSpecRequest(Context context, SyncConfigListener listener) {
        super(context, listener);
    }

    @Override
    protected String getPath() {
        return "sync.spec";
    }

    @Override
    public String getName() {
        return m_Context.getResources().getString(R.string.setting_config_sync_spec);
    }

    @Override
    protected void syncConfig(JSONObject data) {
        if (data == null) {
            return;
        }

        // The global switch is applied before the itemList check, so it is updated even when the
        // payload has no items.
        if (data.has("specOn")) {
            CommonUtils.setTasteSelectable(data.optInt("specOn") == 1);
        }

        JSONArray jsonArray = data.optJSONArray("itemList");
        if (jsonArray == null) {
            return;
        }
        // The reset runs only when itemList exists, and it runs before anything new is collected.
        // A payload with an empty itemList therefore clears the stored selectability and adds
        // nothing back.
        DBManager.getInstance().resetDishTasteSelectable();
        ArrayList<DBManager.DishTasteSelectability> selectabilityList = new ArrayList<>();
        JSONObject itemObj;
        int dishId;
        TasteGroupObj tasteGroupObj;
        JSONArray tastesArray;
        JSONArray groupArray;
        JSONObject tastesObj;
        List<TasteObj> tastes;
        for (int i = 0; i < jsonArray.length(); ++i) {
            itemObj = jsonArray.optJSONObject(i);
            if (itemObj == null) {
                continue;
            }
            dishId = itemObj.optInt("itemId");
            // Dishes that DishInfoManager does not know are skipped, both for selectability and
            // for taste groups.
            if (DishInfoManager.getInstance().getDish(dishId) == null) {
                continue;
            }
            // Update tastes
            tastesArray = itemObj.optJSONArray("specList");
            if (tastesArray != null) {
                for (int j = 0; j < tastesArray.length(); ++j) {
                    // optInt returns 0 for a missing or non-numeric element, so the check skips
                    // those along with negative ids.
                    int tasteId = tastesArray.optInt(j);
                    if (tasteId <= 0) {
                        continue;
                    }
                    // Each valid pair is marked with 1. Rows are only gathered here and are
                    // written once after the loop.
                    selectabilityList.add(new DBManager.DishTasteSelectability(dishId, tasteId, 1));
                }
            }

            groupArray = itemObj.optJSONArray("specGrpList");
            if (groupArray == null) {
                continue;
            }
            for (int k = 0; k < groupArray.length(); ++k) {
                tastesObj = groupArray.optJSONObject(k);
                if (tastesObj == null) {
                    continue;
                }
                // Missing group keys give an empty name, seq 0, and false for enabled, required
                // and multiSelect. maxSelect defaults to 0.
                tasteGroupObj = new TasteGroupObj();
                tasteGroupObj.setName(tastesObj.optString("specGrpName"));
                tasteGroupObj.setSeq(tastesObj.optInt("seq"));
                tasteGroupObj.setEnabled(tastesObj.optInt("enabled") == 1);
                tasteGroupObj.setRequired(tastesObj.optInt("required") == 1);
                tasteGroupObj.setMultiSelectable(tastesObj.optInt("multiSelect") == 1);
                tasteGroupObj.setMaxSelect(tastesObj.optInt("maxSelect"));
                tasteGroupObj.setDishId(dishId);
                // The group is saved before its tastes are read. A group without specList is saved
                // with no taste update.
                DBManager.getInstance().saveTasteGroup(tasteGroupObj);
                tastesArray = tastesObj.optJSONArray("specList");
                if (tastesArray == null) {
                    continue;
                }
                tastes = new ArrayList<>();
                for (int j = 0; j < tastesArray.length(); ++j) {
                    TasteObj tasteObj = new TasteObj();
                    tastesObj = tastesArray.optJSONObject(j);
                    tasteObj.setTasteId(tastesObj.optInt("specId"));
                    tasteObj.setSelected(tastesObj.optInt("selected") == 1);
                    tasteObj.setSelectable(tastesObj.optInt("selectable") == 1);
                    // Only tastes marked selectable are kept; their selected flag is carried with
                    // them.
                    if (!tasteObj.isSelectable()) {
                        continue;
                    }
                    tastes.add(tasteObj);
                }
                tasteGroupObj.setTasteList(tastes);
                // The call runs after saveTasteGroup and passes the group's getId() together with
                // the dish id.
                DBManager.getInstance().updateTasteGroupTastes(tasteGroupObj.getId(), dishId, tasteGroupObj.getTasteList());
            }
        }
        // When no valid pairs were collected, the batch write is skipped and only the earlier
        // reset takes effect.
        if (!selectabilityList.isEmpty()) {
            DBManager.getInstance().updateDishTasteSelectable(selectabilityList);
        }
    }
}
