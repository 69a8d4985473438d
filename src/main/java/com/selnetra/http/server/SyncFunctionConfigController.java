/*
 * Serves GET /sync.function with the ordering, surcharge, table, search, remark and payment
 * settings as one JSON object. The gate and error codes match the other sync controllers: 405
 * while the local file server setting is off, 400 when building throws JSONException, and
 * otherwise the object with result_code 200. Scalar flags come from CommonUtils as 1 or 0. List
 * settings are read from SurchargeManager, PaymentMethodManager and FileUtils and turned into
 * arrays of small objects.
 */
package com.selnetra.http.server;

import android.util.Log;

import com.selnetra.bean.SurchargeSetting;
import com.selnetra.utils.CommonUtils;
import com.selnetra.core.utils.FileUtils;
import com.selnetra.domain.model.PaymentMethod;
import com.selnetra.http.constant.SyncConfigConst;
import com.selnetra.manager.PaymentMethodManager;
import com.selnetra.manager.SurchargeManager;
import com.yanzhenjie.andserver.annotation.GetMapping;
import com.yanzhenjie.andserver.annotation.RestController;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@RestController
class SyncFunctionConfigController {

    SyncFunctionConfigController() {
    }

    @GetMapping("/sync.function")
    String syncFunctionConfig() {
        if (!CommonUtils.isLocalFileServerEnabled())
            return onError(RESPONSE_CODE_REFUSE_CONNECT);

        Log.e("Received:", API_SYNC_FUNCTION_CONFIG);

        String result = "";

        try{
            result = getResponseJSON();
        }
        catch (JSONException e){
            Log.e(getClass().toString(), e.getMessage());
        }

        Log.e("Response:", result);

        // An empty result here means the build threw, so the 400 error body is returned instead.
        return result.isEmpty() ? onError(RESPONSE_CODE_FAILURE) : result;
    }

    private String onError(int resultCode){
        JSONObject jsonResultObj = new JSONObject();

        try{
            jsonResultObj.put(JSON_KEY_RESULT_CODE, resultCode);
        }
        catch (JSONException e){
            Log.e(getClass().toString(), e.getMessage());
            return "";
        }

        return jsonResultObj.toString();
    }

    /**
     * Each list is emitted in the order its source returns it. The jsonArray variable is pointed
     * at a new array only after the previous one has been put, so reusing it does not change
     * arrays already attached.
     */
    private String getResponseJSON() throws JSONException{
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("discountOn", CommonUtils.isDiscountFunctionEnabled() ? 1 : 0);
        jsonObject.put("placeOrder", CommonUtils.isOrderFunctionEnabled() ? 1 : 0);
        jsonObject.put("quickAdd", CommonUtils.isQuickAddEnabled() ? 1 : 0);
        // totalVisible and reportVisible invert the stored hide flags, so an enabled hide setting
        // is sent as 0.
        jsonObject.put("totalVisible", !CommonUtils.isHideTotalEnabled() ? 1 : 0);
        jsonObject.put("reportVisible", !CommonUtils.isHideReportEnabled() ? 1 : 0);

        jsonObject.put("orderHistoryViewOnly",
                CommonUtils.isOrderHistoryViewOnlyEnabled() ? 1 : 0);
        jsonObject.put("syncAllOrder", CommonUtils.isSyncAllEnabled() ? 1 : 0);

        jsonObject.put("hotSaleOn", CommonUtils.isHotSaleLeaderboardEnabled() ? 1 : 0);
        jsonObject.put("hotSaleShowSalesCount",
                CommonUtils.isHotSaleLeaderboardShowSalesCount() ? 1 : 0);
        // hotSaleItemCount is the value SyncConfigConst maps the stored record setting to, not the
        // stored setting itself.
        jsonObject.put("hotSaleItemCount",
                SyncConfigConst.getJSONValueFromSalesCountRecords(CommonUtils.getHotSaleLeaderboardRecord()));

        //Build JSON for surcharge list
        List<SurchargeSetting> surchargeList = SurchargeManager.getInstance().getSurchargeSettingList();
        JSONArray jsonArray = new JSONArray();
        // Surcharge type and rate are passed through unchanged, with the rate sent under
        // surchargeValue.
        for (SurchargeSetting setting: surchargeList){
            JSONObject object = new JSONObject();
            object.put("surchargeOn", setting.isOn() ? 1 : 0);
            object.put("surchargeName", setting.getName());
            object.put("surchargeType", setting.getType());
            object.put("surchargeValue", setting.getRate());

            jsonArray.put(object);
        }
        jsonObject.put("surchargeList", jsonArray);

        //Build JSON for table list
        List<String> tables = FileUtils.loadDefaultTables();
        List<Boolean> tableStates = FileUtils.loadDefaultTableStateList();
        // Table states are used only when the state list exists and matches the table list
        // one-to-one by position; otherwise every table is reported with tableState 1. For
        // example, 3 tables with 2 saved states gives 1, 1, 1, while 3 tables with states true,
        // false, true gives 1, 0, 1.
        boolean foundState = tableStates != null && tableStates.size() == tables.size();
        jsonArray = new JSONArray();
        // idx advances once per table, so tableStates.get(idx) reads the state at the same
        // position as the table.
        int idx = 0;
        for (String tableNum: tables){
            JSONObject object = new JSONObject();
            object.put("tableId", tableNum);

            if (!foundState) object.put("tableState", 1);
            else object.put("tableState", tableStates.get(idx) ? 1 : 0);

            jsonArray.put(object);
            ++idx;
        }
        jsonObject.put("tableList", jsonArray);

        jsonObject.put("fixedTable", CommonUtils.isFixedTableNum() ? 1 : 0);
        jsonObject.put("saveLastTable", CommonUtils.isSaveLastTableNum() ? 1 : 0);
        jsonObject.put("addOn", CommonUtils.isAddOnOrderEnabled() ? 1 : 0);
        jsonObject.put("defaultAddOn", CommonUtils.isOrderDefaultAddOnEnabled() ? 1 : 0);
        jsonObject.put("cloudDefaultAddOn",
                CommonUtils.isCloudOrderDefaultAddOnEnabled() ? 1 : 0);

        jsonObject.put("forceSelectAppStart", CommonUtils.isAppStartForceSelectMenuEnabled() ? 1 : 0);
        jsonObject.put("forceSelectSubmitOrder", CommonUtils.isSubmitOrderForceSelectMenuEnabled() ? 1 : 0);
        jsonObject.put("forceSelectSlideEnd", CommonUtils.isSlideEndForceSelectMenuEnabled() ? 1 : 0);

        jsonObject.put("searchItem", CommonUtils.isSearchItemEnabled() ? 1 : 0);
        jsonObject.put("searchDesc", CommonUtils.isSearchDescEnabled() ? 1 : 0);
        jsonObject.put("searchOrder", CommonUtils.isOrderHistorySearchEnabled() ? 1 : 0);

        List<String> searchKeywords = FileUtils.loadDefaultSearchKeywords();
        jsonArray = new JSONArray();
        for (String searchKeyword: searchKeywords){
            JSONObject object = new JSONObject();
            object.put("keyword", searchKeyword);
            jsonArray.put(object);
        }
        jsonObject.put("searchKeywords", jsonArray);

        // orderRemark carries the single default remark text, while orderRemarkTags below lists
        // each stored tag as its own object.
        jsonObject.put("orderRemark", CommonUtils.getDefaultRemarks());

        List<String> remarkTags = FileUtils.loadDefaultRemarkTags();
        jsonArray = new JSONArray();
        for (String remarkTag: remarkTags){
            JSONObject object = new JSONObject();
            object.put("orderRemarkTag", remarkTag);
            jsonArray.put(object);
        }
        jsonObject.put("orderRemarkTags", jsonArray);

        jsonObject.put("debugMode", CommonUtils.isDebugModeEnabled() ? 1 : 0);
        jsonObject.put("currencySymbol", CommonUtils.getCurrencySymbol());
        jsonObject.put("payOn", CommonUtils.isPaymentEnabled() ? 1 : 0);
        jsonObject.put("payInCart", CommonUtils.isShoppingCartPayEnabled() ? 1 : 0);
        jsonObject.put("payWhenSubmit", CommonUtils.isPayWhenSubmitEnabled() ? 1 : 0);
        jsonObject.put("payQrCode", CommonUtils.isQRCodePayEnabled() ? 1 : 0);

        // Each payment method sends its on flag as 1 or 0, plus its type and name unchanged, in
        // the manager's list order.
        List<PaymentMethod> paymentMethods =
                PaymentMethodManager.getInstance().getPaymentMethodList();
        jsonArray = new JSONArray();
        for (PaymentMethod method: paymentMethods){
            JSONObject object = new JSONObject();
            object.put("payMethodOn", method.isOn() ? 1 : 0);
            object.put("payMethodType", method.getType());
            object.put("payMethodName", method.getName());

            jsonArray.put(object);
        }
        jsonObject.put("payMethods", jsonArray);
        // result_code goes in last, so it is present only when every earlier put succeeded.
        jsonObject.put(JSON_KEY_RESULT_CODE, RESPONSE_CODE_SUCCESS);

        return jsonObject.toString();
    }

    private static final String API_SYNC_FUNCTION_CONFIG = "syncFunctionConfig";

    private static final String JSON_KEY_RESULT_CODE = "result_code";

    private static final int RESPONSE_CODE_SUCCESS = 200;
    private static final int RESPONSE_CODE_REFUSE_CONNECT = 405;
    private static final int RESPONSE_CODE_FAILURE = 400;
}
