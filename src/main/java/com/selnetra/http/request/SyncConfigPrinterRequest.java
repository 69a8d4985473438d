/*
 * Applies a printer sync payload to the local printer settings, one array element per printer. The
 * loop is a partial update: a field changes only when its key is present in the element, so keys
 * that are absent leave the current value untouched. Flags count as on only when their value is 1.
 * String and size fields are copied as given, and the mode and type codes are mapped through
 * SyncConfigConst. The set of non-printable categories is rebuilt only when the payload includes
 * it.
 */
package com.selnetra.http.request;

import android.content.Context;

import com.selnetra.JDDD.R;
import com.selnetra.bean.PrinterSetting;
import com.selnetra.utils.CommonUtils;
import com.selnetra.http.constant.SyncConfigConst;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class SyncConfigPrinterRequest extends SyncConfigRequest {
    public SyncConfigPrinterRequest(Context context, SyncConfigListener listener) {
        super(context, listener);
    }

    @Override
    protected String getPath() {
        return "sync.printer";
    }

    @Override
    public String getName() {
        return m_Context.getResources().getString(R.string.setting_config_sync_printer);
    }

    /**
     * Returns without changes when data or its printer array is null.
     */
    @Override
    protected void syncConfig(JSONObject data) {
        if (data == null) {
            return;
        }
        JSONArray jsonArray = data.optJSONArray("printer");
        if (jsonArray == null) {
            return;
        }
        JSONObject jsonObject;
        PrinterSetting setting;
        // Array position picks the printer: element 0 updates printer 1 and element 2 updates
        // printer 3. A null element is skipped, so its printer keeps all its settings.
        for (int i = 0; i < jsonArray.length(); i++) {
            // Printer numbers start at 1
            setting = CommonUtils.getPrinterSetting(i + 1);
            jsonObject = jsonArray.optJSONObject(i);
            if (jsonObject == null) {
                continue;
            }
            // The has() check separates "absent" from "off". A key that is present with 0, any
            // other number or a non-numeric value sets the flag to false, because optInt returns 0
            // for values it cannot convert.
            if (jsonObject.has("isOn")) {
                setting.setOn(jsonObject.optInt("isOn") == 1);
            }
            if (jsonObject.has("printRemark")) {
                setting.setPrintRemark(jsonObject.optInt("printRemark") == 1);
            }
            if (jsonObject.has("saveMode")) {
                setting.setSavingMode(jsonObject.optInt("saveMode") == 1);
            }
            if (jsonObject.has("oneItemPerSheet")) {
                setting.setOneSheetPerItem(jsonObject.optInt("oneItemPerSheet") == 1);
            }
            if (jsonObject.has("cashier")) {
                setting.setCashier(jsonObject.optInt("cashier") == 1);
            }
            if (jsonObject.has("leftRightAligned")) {
                setting.setLeftRightAligned(jsonObject.optInt("leftRightAligned") == 1);
            }
            if (jsonObject.has("itemSortByName")) {
                setting.setItemOrderByName(jsonObject.optInt("itemSortByName") == 1);
            }
            if (jsonObject.has("enlargeShopName")) {
                setting.setEnlargeShopName(jsonObject.optInt("enlargeShopName") == 1);
            }
            if (jsonObject.has("enlargeShopNum")) {
                setting.setEnlargeTableNum(jsonObject.optInt("enlargeShopNum") == 1);
            }
            if (jsonObject.has("enlargeItemRow")) {
                setting.setEnlargeItemRow(jsonObject.optInt("enlargeItemRow") == 1);
            }
            if (jsonObject.has("enlargeTotal")) {
                setting.setEnlargeTotalPrice(jsonObject.optInt("enlargeTotal") == 1);
            }
            if (jsonObject.has("printItemPrice")) {
                setting.setPrintItemPrice(jsonObject.optInt("printItemPrice") == 1);
            }
            if (jsonObject.has("printSubtotal")) {
                setting.setPrintItemSubtotal(jsonObject.optInt("printSubtotal") == 1);
            }
            if (jsonObject.has("printTotal")) {
                setting.setPrintTotal(jsonObject.optInt("printTotal") == 1);
            }
            if (jsonObject.has("smartTextWrap")) {
                setting.setSmartTextWrapping(jsonObject.optInt("smartTextWrap") == 1);
            }
            if (jsonObject.has("oneTastePerRow")) {
                setting.setOneTastePerRow(jsonObject.optInt("oneTastePerRow") == 1);
            }
            if (jsonObject.has("printNew")) {
                setting.setPrintNewOrder(jsonObject.optInt("printNew") == 1);
            }
            if (jsonObject.has("printAppend")) {
                setting.setAutoPrintAddOnOrder(jsonObject.optInt("printAppend") == 1);
            }
            if (jsonObject.has("printAppendSummary")) {
                setting.setAutoPrintAddOnOrderSummary(jsonObject.optInt("printAppendSummary") == 1);
            }
            if (jsonObject.has("printUpdate")) {
                setting.setAutoPrintUpdatedOrder(jsonObject.optInt("printUpdate") == 1);
            }
            if (jsonObject.has("printUpdateSummary")) {
                setting.setAutoPrintUpdatedOrderSummary(jsonObject.optInt("printUpdateSummary") == 1);
            }
            if (jsonObject.has("printMerge")) {
                setting.setAutoPrintMergedOrder(jsonObject.optInt("printMerge") == 1);
            }
            if (jsonObject.has("printCancel")) {
                setting.setAutoPrintCancelledOrder(jsonObject.optInt("printCancel") == 1);
            }
            if (jsonObject.has("printShopName")) {
                setting.setPrintShopName(jsonObject.optInt("printShopName") == 1);
            }
            if (jsonObject.has("largerLineSpacing")) {
                setting.setLargerLineSpacing(jsonObject.optInt("largerLineSpacing") == 1);
            }
            if (jsonObject.has("fixedLineHeight")) {
                setting.setFixedLineHeight(jsonObject.optInt("fixedLineHeight") == 1);
            }
            if (jsonObject.has("printHeaderImage")) {
                setting.setPrintHeaderImage(jsonObject.optInt("printHeaderImage") == 1);
            }
            if (jsonObject.has("printFooterImage")) {
                setting.setPrintFooterImage(jsonObject.optInt("printFooterImage") == 1);
            }
            // String fields are copied whenever their key exists, so an empty string in the
            // payload overwrites the current value.
            if (jsonObject.has("footerImageDesc")) {
                setting.setFooterImageDesc(jsonObject.optString("footerImageDesc"));
            }
            // The image size scales are stored as the raw integers from the payload.
            if (jsonObject.has("headerImageSize")) {
                setting.setHeaderImageSizeScale(jsonObject.optInt("headerImageSize"));
            }
            if (jsonObject.has("footerImageSize")) {
                setting.setFooterImageSizeScale(jsonObject.optInt("footerImageSize"));
            }
            if (jsonObject.has("printerIP")) {
                setting.setPrinterIP(jsonObject.optString("printerIP"));
            }
            if (jsonObject.has("printerName")) {
                setting.setPrinterName(jsonObject.optString("printerName"));
            }
            if (jsonObject.has("printerHeader")) {
                setting.setHeader(jsonObject.optString("printerHeader"));
            }
            if (jsonObject.has("printerFooter")) {
                setting.setFooter(jsonObject.optString("printerFooter"));
            }
            // The printer mode and type arrive as integer codes and are converted by
            // SyncConfigConst before they are stored.
            if (jsonObject.has("printerMode")) {
                setting.setMode(SyncConfigConst.getPrinterModeFromJSONValue(jsonObject.optInt("printerMode")));
            }
            if (jsonObject.has("printerType")) {
                setting.setType(SyncConfigConst.getPrinterTypeFromJSONValue(jsonObject.optInt("printerType")));
            }
            // categories
            JSONArray categoryArray = jsonObject.optJSONArray("nonPrintableCategory");
            // The category set is replaced only when the array exists; an empty array clears it.
            // Ids are kept as strings, empty ones are skipped and duplicates collapse in the set.
            if (categoryArray != null) {
                Set<String> nonPrintableCategory = new HashSet<>();
                String categoryId;
                for (int k = 0; k < categoryArray.length(); k++) {
                    categoryId = categoryArray.optString(k);
                    if (categoryId.isEmpty()) {
                        continue;
                    }
                    nonPrintableCategory.add(categoryId);
                }
                setting.setNonPrintableCategory(nonPrintableCategory);
            }
        }
    }
}
