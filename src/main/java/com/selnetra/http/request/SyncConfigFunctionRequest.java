/*
 * Applies the functional-settings payload for the "sync.function" path, covering ordering, add-on,
 * search, table, surcharge, currency and payment options. syncConfig returns at once on a null
 * payload. Otherwise each scalar key that is present overwrites one CommonUtils setting, and
 * absent keys leave settings alone. List-valued keys replace whole stored lists through FileUtils
 * or PaymentMethodManager, while surcharges are edited in place by position within
 * SurchargeManager's existing list. The add-on flag is written before it is read back, because
 * turning it off also disables the active order.
 */
package com.selnetra.http.request;

import android.content.Context;

import com.selnetra.JDDD.R;
import com.selnetra.bean.SurchargeSetting;
import com.selnetra.constant.ConstantsValue;
import com.selnetra.utils.CommonUtils;
import com.selnetra.core.utils.FileUtils;
import com.selnetra.domain.model.PaymentMethod;
import com.selnetra.http.constant.SyncConfigConst;
import com.selnetra.manager.OrderManager;
import com.selnetra.manager.PaymentMethodManager;
import com.selnetra.manager.SurchargeManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SyncConfigFunctionRequest extends SyncConfigRequest {

    public SyncConfigFunctionRequest(Context context, SyncConfigListener listener) {
        super(context, listener);
    }

    /**
     * Path key for this config section, used the same way as "sync.display" in the display
     * request.
     */
    @Override
    protected String getPath() {
        return "sync.function";
    }

    @Override
    public String getName() {
        // Localized label for this sync section, read from the app's string resources.
        return m_Context.getResources().getString(R.string.setting_config_sync_function);
    }

    @Override
    protected void syncConfig(JSONObject json) {
        if (json == null) {
            return;
        }

        if (json.has("discountOn")) {
            // Each on/off flag stores true only for the integer 1; 0 or any other value stores
            // false.
            CommonUtils.setDiscountFunctionEnabled(json.optInt("discountOn") == 1);
        }

        if (json.has("placeOrder")) {
            CommonUtils.setOrderFunctionEnabled(json.optInt("placeOrder") == 1);
        }

        if (json.has("quickAdd")) {
            CommonUtils.setQuickAddEnabled(json.optInt("quickAdd") == 1);
        }

        if (json.has("totalVisible")) {
            // The payload states visibility but the setting stores hiding, so the value is
            // inverted. totalVisible 1 stores hide false, while 0 or any other value stores hide
            // true. reportVisible works the same way.
            CommonUtils.setHideTotalEnabled(json.optInt("totalVisible") != 1);
        }

        if (json.has("reportVisible")) {
            CommonUtils.setHideReportEnabled(json.optInt("reportVisible") != 1);
        }

        if (json.has("orderHistoryViewOnly")) {
            CommonUtils.setOrderHistoryViewOnlyEnabled(json.optInt("orderHistoryViewOnly") == 1);
        }

        if (json.has("syncAllOrder")) {
            CommonUtils.setSyncAllEnabled(json.optInt("syncAllOrder") == 1);
        }

        if (json.has("hotSaleOn")) {
            CommonUtils.setHotSaleLeaderboardEnabled(json.optInt("hotSaleOn") == 1);
        }

        if (json.has("hotSaleShowSalesCount")) {
            CommonUtils.setHotSaleLeaderboardShowSalesCount(json.optInt("hotSaleShowSalesCount") == 1);
        }

        if (json.has("hotSaleItemCount")) {
            // The JSON count code is mapped by SyncConfigConst to the leaderboard record value
            // before storing.
            CommonUtils.setHotSaleLeaderboardRecord(SyncConfigConst.getSalesCountRecordsFromJSONValue(json.optInt("hotSaleItemCount")));
        }

        // Surcharges are matched by position: JSON entry 0 updates existing setting 0, and so on.
        // No new settings are created, so with 3 stored settings and 5 entries the last 2 are
        // ignored. A null entry leaves its setting unchanged.
        JSONArray surchargeArray = json.optJSONArray("surchargeList");
        if (surchargeArray != null) {
            List<SurchargeSetting> surchargeSettingList = SurchargeManager.getInstance().getSurchargeSettingList();
            for (int i = 0; i < surchargeArray.length(); i++) {
                if (i >= surchargeSettingList.size()) {
                    break;
                }

                JSONObject jsonObject = surchargeArray.optJSONObject(i);
                if (jsonObject != null) {
                    SurchargeSetting setting = surchargeSettingList.get(i);
                    // Missing fields reset rather than keep their old value: absent surchargeOn
                    // turns the surcharge off, an absent name becomes empty, and an absent type
                    // becomes 0.
                    setting.setIsOn(jsonObject.optInt("surchargeOn") == 1);
                    setting.setName(jsonObject.optString("surchargeName", ""));
                    setting.setType(jsonObject.optInt("surchargeType", 0));
                    setting.setRate((float) jsonObject.optDouble("surchargeValue"));
                    // Each changed setting is pushed back to the manager one at a time inside the
                    // loop.
                    SurchargeManager.getInstance().updateSurchargeSetting(setting);
                }
            }
        }

        if (json.has("fixedTable")) {
            CommonUtils.setFixedTableNum(json.optInt("fixedTable") == 1);
        }

        if (json.has("saveLastTable")) {
            CommonUtils.setSaveLastTableNum(json.optInt("saveLastTable") == 1);
        }

        JSONArray tableArray = json.optJSONArray("tableList");
        // A present but empty array still saves an empty table id list.
        if (tableArray != null) {
            List<String> tableIdList = new ArrayList<>();
            List<Boolean> tableListState = new ArrayList<>();

            // Ids and states go into separate lists that are filled independently, so positions
            // line up only when every entry carries both keys. The state list is saved only if at
            // least one entry had tableState; otherwise the stored states are left as they were.
            boolean hasTableState = false;
            for (int i = 0; i < tableArray.length(); i++) {
                JSONObject jsonObject = tableArray.optJSONObject(i);
                if (jsonObject == null) {
                    continue;
                }

                if (jsonObject.has("tableId")) {
                    tableIdList.add(jsonObject.optString("tableId"));
                }
                if (jsonObject.has("tableState")) {
                    hasTableState = true;
                    tableListState.add(jsonObject.optInt("tableState") == 1);
                }
            }

            FileUtils.saveDefaultTables(tableIdList);
            if (hasTableState) {
                FileUtils.saveDefaultTableStateList(tableListState);
            }
        }


        if (json.has("addOn")) {
            CommonUtils.setAddOnOrderEnabled(json.optInt("addOn") == 1);
            // Reads the value back instead of reusing the JSON value, so the check follows what
            // was just stored. When add-on ordering ends up disabled, the active order is disabled
            // too.
            if (!CommonUtils.isAddOnOrderEnabled()) {
                OrderManager.disableActiveOrder();
            }
        }

        if (json.has("defaultAddOn")) {
            CommonUtils.setOrderDefaultAddOnEnabled(json.optInt("defaultAddOn") == 1);
        }

        if (json.has("cloudDefaultAddOn")) {
            CommonUtils.setCloudOrderDefaultAddOnEnabled(json.optInt("cloudDefaultAddOn") == 1);
        }

        if (json.has("forceSelectAppStart")) {
            CommonUtils.setAppStartForceSelectMenuEnabled(json.optInt("forceSelectAppStart") == 1);
        }

        if (json.has("forceSelectSubmitOrder")) {
            CommonUtils.setSubmitOrderForceSelectMenuEnabled(json.optInt("forceSelectSubmitOrder") == 1);
        }

        if (json.has("forceSelectSlideEnd")) {
            CommonUtils.setSlideEndForceSelectMenuEnabled(json.optInt("forceSelectSlideEnd") == 1);
        }

        if (json.has("searchItem")) {
            CommonUtils.setSearchItemEnabled(json.optInt("searchItem") == 1);
        }

        if (json.has("searchDesc")) {
            CommonUtils.setSearchDescEnabled(json.optInt("searchDesc") == 1);
        }

        if (json.has("searchOrder")) {
            CommonUtils.setOrderHistorySearchEnabled(json.optInt("searchOrder") == 1);
        }

        JSONArray keywordArray = json.optJSONArray("searchKeywords");
        // Keywords are saved as a whole list. Entries that are null or lack "keyword" are skipped,
        // and an empty array saves an empty list.
        if (keywordArray != null) {
            List<String> keywordList = new ArrayList<>();
            for (int i = 0; i < keywordArray.length(); i++) {
                JSONObject jsonObject = keywordArray.optJSONObject(i);
                if (jsonObject != null && jsonObject.has("keyword")) {
                    keywordList.add(jsonObject.optString("keyword"));
                }
            }

            FileUtils.saveDefaultSearchKeywords(keywordList);
        }

        if (json.has("orderRemark")) {
            CommonUtils.setDefaultRemarks(json.optString("orderRemark"));
        }

        JSONArray tagArray = json.optJSONArray("orderRemarkTags");
        // Remark tags follow the keyword rule: the whole list is replaced, and entries without
        // "orderRemarkTag" are skipped.
        if (tagArray != null) {
            List<String> tagList = new ArrayList<>();
            for (int i = 0 ;i < tagArray.length(); i++) {
                JSONObject jsonObject = tagArray.optJSONObject(i);
                if (jsonObject != null && jsonObject.has("orderRemarkTag")) {
                    tagList.add(jsonObject.optString("orderRemarkTag"));
                }
            }

            FileUtils.saveDefaultRemarkTags(tagList);
        }

        if (json.has("debugMode")) {
            CommonUtils.setDebugModeEnabled(json.optInt("debugMode") == 1);
        }

        if (json.has("currencySymbol")) {
            // The state is the index of the first CURRENCY_SYMBOL entry equal to the symbol, so a
            // match at the third entry gives 2. With no match, the loop runs to the end and the
            // state equals the array length. The raw symbol is passed along in either case.
            int currencySymbolState = 0;
            String symbol = json.optString("currencySymbol");
            String[] symbols = ConstantsValue.CURRENCY_SYMBOL;

            for (String currency : symbols) {
                if (currency.equals(symbol)) {
                    break;
                }
                currencySymbolState++;
            }
            CommonUtils.setCurrencySymbolState(currencySymbolState, symbol);
        }

        if (json.has("payOn")) {
            CommonUtils.setPaymentEnabled(json.optInt("payOn") == 1);
        }

        if (json.has("payInCart")) {
            CommonUtils.setShoppingCartPayEnabled(json.optInt("payInCart") == 1);
        }

        if (json.has("payWhenSubmit")) {
            CommonUtils.setPayWhenSubmitEnabled(json.optInt("payWhenSubmit") == 1);
        }

        if (json.has("payQrCode")) {
            CommonUtils.setQRCodePayEnabled(json.optInt("payQrCode") == 1);
        }

        JSONArray payMethodArray = json.optJSONArray("payMethods");
        if (payMethodArray != null) {
            List<PaymentMethod> paymentMethodList = new ArrayList<>();
            // seq numbers the kept methods from 1 in payload order. For example, entries with
            // types 2, 7 and 0 get seq 1 and 2, because type 7 falls outside 0 to 3 and is skipped
            // without using a number.
            int seq = 1;
            for (int i = 0; i < payMethodArray.length(); i++) {
                JSONObject jsonObject = payMethodArray.optJSONObject(i);
                if (jsonObject != null && jsonObject.has("payMethodType")) {
                    int type = jsonObject.optInt("payMethodType");
                    if (type < 0 || type > 3) {
                        continue;
                    }
                    PaymentMethod method = new PaymentMethod();
                    // A missing payMethodOn reads as 0, so the method is stored as off.
                    method.setOn(jsonObject.optInt("payMethodOn") == 1);
                    method.setName(jsonObject.optString("payMethodName"));
                    method.setType(type);
                    method.setSeq(seq);
                    seq++;
                    paymentMethodList.add(method);
                }
            }

            // The built list is handed over whole, even when every entry was skipped and it is
            // empty.
            PaymentMethodManager.getInstance().updatePaymentMethods(paymentMethodList);
        }

    }
}
