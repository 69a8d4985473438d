/*
 * Serves the settings of the printer slots as a JSON document over a GET endpoint. After the
 * local-file-server check, getResponseJSON asks CommonUtils for the setting of slots 1 to 9 in
 * turn. It flattens each one into an object of flags, texts, image options, mode, type and the
 * categories that slot skips. These objects go into a printer array, and the root also gets
 * result_code 200. A JSONException during the build replaces the reply with a result_code 400
 * body.
 */
package com.selnetra.http.server;

import android.util.Log;

import com.selnetra.bean.PrinterSetting;
import com.selnetra.utils.CommonUtils;
import com.selnetra.http.constant.SyncConfigConst;
import com.yanzhenjie.andserver.annotation.GetMapping;
import com.yanzhenjie.andserver.annotation.RestController;

import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@RestController
class SyncPrinterConfigController {
    private static final String API_SYNC_PRINTER_CONFIG = "syncPrinterConfig";

    private static final String JSON_KEY_RESULT_CODE = "result_code";

    private static final int RESPONSE_CODE_REFUSE_CONNECT = 405;
    private static final int RESPONSE_CODE_FAILURE = 400;
    private static final int RESPONSE_CODE_SUCCESS = 200;

    /**
     * Returns the 405 body when the local file server is disabled and the 400 body when the build
     * throws JSONException. Otherwise it returns the full document.
     */
    @GetMapping("/sync.printer")
    String syncPrinterConfig() {
        if (!CommonUtils.isLocalFileServerEnabled()) {
            return onError(RESPONSE_CODE_REFUSE_CONNECT);
        }

        Log.e("Received:", API_SYNC_PRINTER_CONFIG);

        // Stays empty only when the build throws, which selects the failure body. A successful
        // build always holds result_code.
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
     * Yields a body holding only result_code, or an empty string if even that cannot be built.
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

        // Slots are numbered from 1, so the loop runs 1 to 9 and slot i lands at array index i-1.
        // For example, slot 3 sits at index 2.
        final int printerCount = 9;

        JSONArray printerJSONArray = new JSONArray();
        for (int i = 1; i <= printerCount; i++) {
            // Get printer setting.
            PrinterSetting printerSetting = CommonUtils.getPrinterSetting(i);

            // Add printer setting properties to JSON.
            JSONObject printerJSON = new JSONObject();
            // Every boolean setting is sent as 1 or 0. Each wire key is paired with the getter on
            // its line, and the two names do not always match: oneItemPerSheet takes
            // isOneSheetPerItem and enlargeShopNum takes isEnlargeTableNum. The key list is
            // therefore what a client reads, not the getter names.
            printerJSON.put("isOn", printerSetting.isOn() ? 1 : 0);

            printerJSON.put("printRemark", printerSetting.isPrintRemark() ? 1 : 0);
            printerJSON.put("saveMode", printerSetting.isSavingMode() ? 1 : 0);
            printerJSON.put("oneItemPerSheet", printerSetting.isOneSheetPerItem() ? 1 : 0);
            printerJSON.put("cashier", printerSetting.isCashier() ? 1 : 0);
            printerJSON.put("leftRightAligned", printerSetting.isLeftRightAligned() ? 1 : 0);
            printerJSON.put("itemSortByName", printerSetting.isItemOrderByName() ? 1 : 0);
            printerJSON.put("enlargeShopName", printerSetting.isEnlargeShopName() ? 1 : 0);
            printerJSON.put("enlargeShopNum", printerSetting.isEnlargeTableNum() ? 1 : 0);
            printerJSON.put("enlargeItemRow", printerSetting.isEnlargeItemRow() ? 1 : 0);
            printerJSON.put("enlargeTotal", printerSetting.isEnlargeTotalPrice() ? 1 : 0);
            printerJSON.put("printItemPrice", printerSetting.isPrintItemPrice() ? 1 : 0);
            printerJSON.put("printSubtotal", printerSetting.isPrintItemSubtotal() ? 1 : 0);
            printerJSON.put("printTotal", printerSetting.isPrintTotal() ? 1 : 0);

            printerJSON.put("smartTextWrap", printerSetting.isSmartTextWrapping() ? 1 : 0);
            printerJSON.put("oneTastePerRow", printerSetting.isOneTastePerRow() ? 1 : 0);

            printerJSON.put("printNew", printerSetting.isPrintNewOrder() ? 1 : 0);
            printerJSON.put("printAppend", printerSetting.isAutoPrintAddOnOrder() ? 1 : 0);
            printerJSON.put("printAppendSummary", printerSetting.isAutoPrintAddOnOrderSummary() ? 1 : 0);
            printerJSON.put("printUpdate", printerSetting.isAutoPrintUpdatedOrder() ? 1 : 0);
            printerJSON.put("printUpdateSummary", printerSetting.isAutoPrintUpdatedOrderSummary() ? 1 : 0);
            printerJSON.put("printMerge", printerSetting.isAutoPrintMergedOrder() ? 1 : 0);
            printerJSON.put("printCancel", printerSetting.isAutoPrintCancelledOrder() ? 1 : 0);
            printerJSON.put("printShopName", printerSetting.isPrintShopName() ? 1 : 0);

            printerJSON.put("largerLineSpacing", printerSetting.isLargerLineSpacing() ? 1 : 0);
            printerJSON.put("fixedLineHeight", printerSetting.isFixedLineHeight() ? 1 : 0);

            printerJSON.put("printHeaderImage", printerSetting.isPrintHeaderImage() ? 1 : 0);
            printerJSON.put("printFooterImage", printerSetting.isPrintFooterImage() ? 1 : 0);
            printerJSON.put("footerImageDesc", printerSetting.getFooterImageDesc());
            // The scale values are copied as returned, with no conversion.
            printerJSON.put("headerImageSize", printerSetting.getHeaderImageSizeScale());
            printerJSON.put("footerImageSize", printerSetting.getFooterImageSizeScale());

            printerJSON.put("printerIP", printerSetting.getPrinterIP());
            printerJSON.put("printerName", printerSetting.getPrinterName());
            printerJSON.put("printerHeader", printerSetting.getHeader());
            printerJSON.put("printerFooter", printerSetting.getFooter());
            // Mode and type are translated through SyncConfigConst, so the client receives the
            // JSON form those helpers define rather than the settings' own values.
            printerJSON.put("printerMode", SyncConfigConst.getJSONValueFromPrinterMode(printerSetting.getMode()));
            printerJSON.put("printerType", SyncConfigConst.getJSONValueFromPrinterType(printerSetting.getType()));

            // Category ids are sent as strings in the set's iteration order. An empty set still
            // yields an empty nonPrintableCategory array, so the key is always present.
            Set<String> nonPrintableCategories = printerSetting.getNonPrintableCategory();
            JSONArray nonPrintableCategoryArray = new JSONArray();
            for (String categoryId : nonPrintableCategories) {
                nonPrintableCategoryArray.put(categoryId);
            }
            printerJSON.put("nonPrintableCategory", nonPrintableCategoryArray);

            printerJSONArray.put(printerJSON);
        }
        baseJsonObject.put("printer", printerJSONArray);

        // result_code is added after the printer array, so a body carrying 200 always has the full
        // printer list.
        baseJsonObject.put(JSON_KEY_RESULT_CODE, RESPONSE_CODE_SUCCESS);
        return baseJsonObject.toString();
    }
}
