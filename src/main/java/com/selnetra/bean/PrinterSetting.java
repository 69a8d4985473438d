/*
 * Holds one printer's print and connection settings in memory and writes each change through
 * CommonUtils, keyed by the printer's ID. The constructor only fills fields. Every public setter
 * except setPrinterID updates its field first and then calls the matching CommonUtils setter, so
 * the object and the stored value change together. getActivePrinters builds instances for IDs 1 to
 * 9 through CommonUtils.getPrinterSetting and keeps those that pass isActive. That check depends
 * on the on flag and on whether the printer is reached by LAN IP or by Bluetooth address. Six
 * auto-print options share one int bitmask, and display names come from string resources of the
 * current activity context.
 */
package com.selnetra.bean;

import android.content.Context;

import com.selnetra.EasyOrder;
import com.selnetra.JDDD.R;
import com.selnetra.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Each instance is bound to one printer ID, and that ID is the key every persisting setter passes
 * to CommonUtils.
 */
public class PrinterSetting {
    /**
     * Paper modes stored in m_Mode; only PRINTER_MODE_80 is treated specially by getImageWidth.
     */
    public static final int PRINTER_MODE_58 = 0;
    public static final int PRINTER_MODE_80 = 1;
    public static final int PRINTER_MODE_58_LARGER = 2;
    /**
     * Image widths per paper mode, chosen by getImageWidth.
     */
    public static final int PRINTER_58_IMAGE_WIDTH = 380;
    public static final int PRINTER_80_IMAGE_WIDTH = 570;

    /**
     * Connection types stored in m_Type; isLANPrinter tests only for PRINTER_TYPE_BLUETOOTH, so
     * any value other than 1 is handled as LAN.
     */
    public static final int PRINTER_TYPE_LAN = 0;
    public static final int PRINTER_TYPE_BLUETOOTH = 1;

    /**
     * Key under which every setter persists through CommonUtils, and the index getDefaultName maps
     * to a name resource (1 to 9).
     */
    private int m_PrinterID;
    private boolean m_IsOn;
    private boolean m_IsPrintRemark;
    private boolean m_IsSavingMode;
    private boolean m_IsOneSheetPerItem;
    private boolean m_IsCashier;
    private boolean m_IsPrintNewOrder;
    private boolean m_IsLeftRightAligned;
    private boolean m_IsPrintItemPrice;
    private boolean m_IsPrintItemSubtotal;
    private boolean m_IsPrintTotal;
    private boolean m_IsEnlargeShopName;
    private boolean m_IsEnlargeTableNum;
    private boolean m_IsEnlargeItemRow;
    private boolean m_IsEnlargeTotalPrice;
    private boolean m_IsSmartTextWrapping;
    private boolean m_IsOneTastePerRow;
    private boolean m_IsItemOrderByName;

    /**
     * One of the PRINTER_MODE_* values; it decides the width returned by getImageWidth.
     */
    private int m_Mode;
    /**
     * One of the PRINTER_TYPE_* values; it decides whether isActive checks the IP or the Bluetooth
     * address.
     */
    private int m_Type;

    /**
     * Bitmask of the AUTO_PRINT_* flags, read and changed only through the isAutoPrint and
     * setAutoPrint methods and persisted as one int.
     */
    private int m_AutoPrintBits;

    /**
     * May be null or empty, in which case getPrinterName falls back to getDefaultName.
     */
    private String m_Name;
    private String m_PrinterIP;
    private String m_Header;
    private String m_Footer;
    /**
     * Kept as the reference given to the constructor or setter; no copy is taken in this class.
     */
    private Set<String> m_NonPrintableCategory;

    private boolean m_IsPrintShopName;
    private boolean m_IsPrintDeviceName;
    private boolean m_IsLargerLineSpacing;
    private boolean m_IsFixedLineHeight;
    private boolean m_IsPrintHeaderImage;
    private boolean m_IsPrintFooterImage;
    private int m_HeaderImageSizeScale;
    private int m_FooterImageSizeScale;
    private String m_FooterImageDesc;

    /**
     * The Bluetooth address alone decides isBTPaired; the name only matters for display once an
     * address is present.
     */
    private String m_BTName;
    private String m_BTAddress;
    private String m_BTServiceUUID;
    private String m_BTCharUUID;

    /**
     * Assigns every argument as given and persists nothing.
     */
    public PrinterSetting(int printerID, boolean isOn, boolean isPrintRemark, boolean isSavingMode, boolean isOneSheetPerItem, boolean isCashier,
                          boolean isPrintNewOrder, boolean isLeftRightAligned, boolean isPrintItemPrice, boolean isPrintItemSubtotal, boolean isPrintTotal,
                          boolean isEnlargeShopName, boolean isEnlargeTableNum, boolean isEnlargeItemRow, boolean isEnlargeTotalPrice, boolean isSmartTextWrapping,
                          boolean isOneTastePerRow, boolean isItemOrderByName, int mode, int type,
                          int autoPrintBits,
                          String name, String printerIP, String header, String footer, Set<String> nonPrintableCategorySet,
                          boolean isPrintShopName, boolean isPrintDeviceName, boolean isLargerLineSpacing, boolean isFixedLineHeight,
                          boolean isPrintHeaderImage, boolean isPrintFooterImage, int headerImageSizeScale, int footerImageSizeScale,
                          String footerImageDesc,
                          String BTName, String BTAddress, String BTServiceUUID, String BTCharUUID) {
        // Values are stored exactly as passed, so null strings stay null, which getPrinterName,
        // getBTName and isBTPaired treat like empty strings.
        m_PrinterID = printerID;
        m_IsOn = isOn;
        m_IsPrintRemark = isPrintRemark;
        m_IsSavingMode = isSavingMode;
        m_IsOneSheetPerItem = isOneSheetPerItem;
        m_IsCashier = isCashier;
        m_IsPrintNewOrder = isPrintNewOrder;
        m_IsLeftRightAligned = isLeftRightAligned;
        m_IsPrintItemPrice = isPrintItemPrice;
        m_IsPrintItemSubtotal = isPrintItemSubtotal;
        m_IsPrintTotal = isPrintTotal;
        m_IsEnlargeShopName = isEnlargeShopName;
        m_IsEnlargeTableNum = isEnlargeTableNum;
        m_IsEnlargeItemRow = isEnlargeItemRow;
        m_IsEnlargeTotalPrice = isEnlargeTotalPrice;
        m_IsSmartTextWrapping = isSmartTextWrapping;
        m_IsOneTastePerRow = isOneTastePerRow;
        m_IsItemOrderByName = isItemOrderByName;
        m_Mode = mode;
        m_Type = type;
        m_AutoPrintBits = autoPrintBits;
        m_Name = name;
        m_PrinterIP = printerIP;
        m_Header = header;
        m_Footer = footer;
        m_NonPrintableCategory = nonPrintableCategorySet;

        m_IsPrintShopName = isPrintShopName;
        m_IsPrintDeviceName = isPrintDeviceName;
        m_IsLargerLineSpacing = isLargerLineSpacing;
        m_IsFixedLineHeight = isFixedLineHeight;
        m_IsPrintHeaderImage = isPrintHeaderImage;
        m_IsPrintFooterImage = isPrintFooterImage;
        m_HeaderImageSizeScale = headerImageSizeScale;
        m_FooterImageSizeScale = footerImageSizeScale;
        m_FooterImageDesc = footerImageDesc;

        m_BTName = BTName;
        m_BTAddress = BTAddress;
        m_BTServiceUUID = BTServiceUUID;
        m_BTCharUUID = BTCharUUID;

    }

    public int getPrinterID() {
        return m_PrinterID;
    }
    /**
     * Changes only the in-memory key and persists nothing; setters called afterwards write under
     * the new ID.
     */
    public void setPrinterID(int printerID) {
        m_PrinterID = printerID;
    }
    public boolean isOn() {
        return m_IsOn;
    }
    public void setOn(boolean on) {
        // Assign first, then write through under m_PrinterID; the same two steps are used by every
        // public setter below except setPrinterID.
        m_IsOn = on;
        CommonUtils.setPrinterOn(m_PrinterID, on);
    }
    public boolean isPrintRemark() {
        return m_IsPrintRemark;
    }
    public void setPrintRemark(boolean printRemark) {
        this.m_IsPrintRemark = printRemark;
        CommonUtils.setPrinterPrintRemark(m_PrinterID, printRemark);
    }

    public boolean isSavingMode() {
        return m_IsSavingMode;
    }
    public void setSavingMode(boolean savingMode) {
        this.m_IsSavingMode = savingMode;
        CommonUtils.setPrinterSavingMode(m_PrinterID, savingMode);
    }
    public boolean isOneSheetPerItem() {
        return m_IsOneSheetPerItem;
    }
    public void setOneSheetPerItem(boolean oneSheetPerItem) {
        this.m_IsOneSheetPerItem = oneSheetPerItem;
        CommonUtils.setPrinterOneSheetPerItem(m_PrinterID, oneSheetPerItem);
    }
    public boolean isCashier() {
        return m_IsCashier;
    }
    public void setCashier(boolean cashier) {
        this.m_IsCashier = cashier;
        CommonUtils.setPrinterCashier(m_PrinterID, cashier);
    }
    public boolean isPrintNewOrder() {
        return m_IsPrintNewOrder;
    }
    public void setPrintNewOrder(boolean printNewOrder) {
        this.m_IsPrintNewOrder = printNewOrder;
        CommonUtils.setPrinterPrintNewOrder(m_PrinterID, printNewOrder);
    }
    public boolean isPrintItemPrice() {
        return m_IsPrintItemPrice;
    }
    public void setPrintItemPrice(boolean printItemPrice) {
        this.m_IsPrintItemPrice = printItemPrice;
        CommonUtils.setPrinterPrintItemPrice(m_PrinterID, printItemPrice);
    }
    public boolean isPrintItemSubtotal() {
        return m_IsPrintItemSubtotal;
    }
    public void setPrintItemSubtotal(boolean printItemSubtotal) {
        this.m_IsPrintItemSubtotal = printItemSubtotal;
        CommonUtils.setPrinterPrintItemSubtotal(m_PrinterID, printItemSubtotal);
    }
    public boolean isPrintTotal() {
        return m_IsPrintTotal;
    }
    public void setPrintTotal(boolean printTotal) {
        this.m_IsPrintTotal = printTotal;
        CommonUtils.setPrinterPrintTotal(m_PrinterID, printTotal);
    }
    public boolean isEnlargeShopName() {
        return m_IsEnlargeShopName;
    }
    public void setEnlargeShopName(boolean enlargeShopName) {
        this.m_IsEnlargeShopName = enlargeShopName;
        CommonUtils.setPrinterEnlargeShopName(m_PrinterID, enlargeShopName);
    }
    public boolean isEnlargeTableNum() {
        return m_IsEnlargeTableNum;
    }
    public void setEnlargeTableNum(boolean enlargeTableNum) {
        this.m_IsEnlargeTableNum = enlargeTableNum;
        CommonUtils.setPrinterEnlargeTableNum(m_PrinterID, enlargeTableNum);
    }
    public boolean isEnlargeItemRow() {
        return m_IsEnlargeItemRow;
    }
    public void setEnlargeItemRow(boolean enlargeItemRow) {
        this.m_IsEnlargeItemRow = enlargeItemRow;
        CommonUtils.setPrinterEnlargeItemRow(m_PrinterID, enlargeItemRow);
    }
    public boolean isEnlargeTotalPrice() {
        return m_IsEnlargeTotalPrice;
    }
    public void setEnlargeTotalPrice(boolean enlargeTotalPrice) {
        this.m_IsEnlargeTotalPrice = enlargeTotalPrice;
        CommonUtils.setPrinterEnlargeTotalPrice(m_PrinterID, enlargeTotalPrice);
    }
    public int getMode() {
        return m_Mode;
    }
    public void setMode(int mode) {
        // The new mode immediately changes getImageWidth, e.g. switching from PRINTER_MODE_58 to
        // PRINTER_MODE_80 moves it from 380 to 570.
        this.m_Mode = mode;
        CommonUtils.setPrinterMode(m_PrinterID, mode);
    }
    public int getType() {
        return m_Type;
    }
    public boolean isLANPrinter() {
        // Only a type of exactly PRINTER_TYPE_BLUETOOTH counts as non-LAN; PRINTER_TYPE_LAN and
        // any unrecognised value return true.
        return m_Type != PRINTER_TYPE_BLUETOOTH;
    }
    public void setType(int type) {
        // Switching type changes which address isActive checks: the IP for LAN, the Bluetooth
        // address otherwise.
        this.m_Type = type;
        CommonUtils.setPrinterType(m_PrinterID, type);
    }
    public String getPrinterName() {
        // Null or empty names fall back to the per-ID default, e.g. ID 3 with name "" returns the
        // printer3_name resource while the stored name stays empty.
        if (m_Name == null || m_Name.isEmpty()) {
            return getDefaultName(m_PrinterID);
        } else {
            return m_Name;
        }
    }
    public void setPrinterName(String name) {
        this.m_Name = name;
        // Storing an empty name keeps the default name showing through getPrinterName rather than
        // a blank.
        CommonUtils.setPrinterName(m_PrinterID, name);
    }
    public String getPrinterIP() {
        return m_PrinterIP;
    }
    public void setPrinterIP(String printerIP) {
        this.m_PrinterIP = printerIP;
        CommonUtils.setPrinterIP(m_PrinterID, printerIP);
    }

    public Set<String> getNonPrintableCategory() {
        // Returns the stored reference, so a caller who edits the set changes this object in
        // memory, but nothing is persisted until setNonPrintableCategory runs.
        return m_NonPrintableCategory;
    }
    public void setNonPrintableCategory(Set<String> nonPrintableCategory) {
        m_NonPrintableCategory = nonPrintableCategory;
        // Persists the whole set in one call under this printer's ID.
        CommonUtils.setPrinterNonPrintableSet(m_PrinterID, m_NonPrintableCategory);
    }
    public boolean isLeftRightAligned() {
        return m_IsLeftRightAligned;
    }
    public void setLeftRightAligned(boolean leftRightAligned) {
        this.m_IsLeftRightAligned = leftRightAligned;
        CommonUtils.setPrinterLeftRightAligned(m_PrinterID, leftRightAligned);
    }

    public String getHeader() {
        return m_Header;
    }
    public void setHeader(String header) {
        this.m_Header = header;
        CommonUtils.setPrinterHeader(m_PrinterID, header);
    }

    public String getFooter() {
        return m_Footer;
    }
    public void setFooter(String footer) {
        this.m_Footer = footer;
        CommonUtils.setPrinterFooter(m_PrinterID, footer);
    }

    public boolean isSmartTextWrapping() {
        return m_IsSmartTextWrapping;
    }
    public void setSmartTextWrapping(boolean smartTextWrapping) {
        this.m_IsSmartTextWrapping = smartTextWrapping;
        CommonUtils.setPrinterSmartTextWrapping(m_PrinterID, smartTextWrapping);
    }
    public boolean isOneTastePerRow() {
        return m_IsOneTastePerRow;
    }
    public void setOneTastePerRow(boolean oneTastePerRow) {
        this.m_IsOneTastePerRow = oneTastePerRow;
        CommonUtils.setPrinterOneTastePerRow(m_PrinterID, oneTastePerRow);
    }
    public boolean isItemOrderByName() {
        return m_IsItemOrderByName;
    }
    public void setItemOrderByName(boolean itemOrderByName) {
        this.m_IsItemOrderByName = itemOrderByName;
        CommonUtils.setPrinterItemOrderByName(m_PrinterID, itemOrderByName);
    }
    public boolean isLargerLineSpacing() {
        return m_IsLargerLineSpacing;
    }
    public void setLargerLineSpacing(boolean largerLineSpacing) {
        this.m_IsLargerLineSpacing = largerLineSpacing;
        CommonUtils.setPrinterLargerLineSpacing(m_PrinterID, largerLineSpacing);
    }
    public boolean isFixedLineHeight() {
        return m_IsFixedLineHeight;
    }
    public void setFixedLineHeight(boolean fixedLineHeight) {
        this.m_IsFixedLineHeight = fixedLineHeight;
        CommonUtils.setPrinterFixedLineHeight(m_PrinterID, fixedLineHeight);
    }
    public boolean isPrintShopName() {
        return m_IsPrintShopName;
    }
    public void setPrintShopName(boolean printShopName) {
        this.m_IsPrintShopName = printShopName;
        CommonUtils.setPrinterPrintShopName(m_PrinterID, printShopName);
    }
    public boolean isPrintDeviceName() {
        return m_IsPrintDeviceName;
    }
    public void setPrintDeviceName(boolean printDeviceName) {
        this.m_IsPrintDeviceName = printDeviceName;
        CommonUtils.setPrinterPrintDeviceName(m_PrinterID, printDeviceName);
    }
    public boolean isPrintHeaderImage() {
        return m_IsPrintHeaderImage;
    }
    public void setPrintHeaderImage(boolean printHeaderImage) {
        this.m_IsPrintHeaderImage = printHeaderImage;
        CommonUtils.setPrinterPrintHeaderImage(m_PrinterID, printHeaderImage);
    }
    public boolean isPrintFooterImage() {
        return m_IsPrintFooterImage;
    }
    public void setPrintFooterImage(boolean printFooterImage) {
        this.m_IsPrintFooterImage = printFooterImage;
        CommonUtils.setPrinterPrintFooterImage(m_PrinterID, printFooterImage);
    }
    public int getHeaderImageSizeScale() {
        return m_HeaderImageSizeScale;
    }
    public void setHeaderImageSizeScale(int headerImageSizeScale) {
        this.m_HeaderImageSizeScale = headerImageSizeScale;
        CommonUtils.setPrinterHeaderImageSizeScale(m_PrinterID, headerImageSizeScale);
    }
    public int getFooterImageSizeScale() {
        return m_FooterImageSizeScale;
    }
    public void setFooterImageSizeScale(int footerImageSizeScale) {
        this.m_FooterImageSizeScale = footerImageSizeScale;
        CommonUtils.setPrinterFooterImageSizeScale(m_PrinterID, footerImageSizeScale);
    }
    public String getFooterImageDesc() {
        return m_FooterImageDesc;
    }
    public void setFooterImageDesc(String footerImageDesc) {
        this.m_FooterImageDesc = footerImageDesc;
        CommonUtils.setPrinterFooterImageDesc(m_PrinterID, footerImageDesc);
    }

    /**
     * Returns a display label rather than the raw m_BTName, choosing between the stored name, an
     * unpaired label and an unknown label.
     */
    public String getBTName() {
        // Every label needs an activity context; without one this returns an empty string before
        // any pairing check.
        Context context = EasyOrder.getInstance().getCurrentActivityContext();
        if (context == null) {
            return "";
        }
        // Pairing is judged by address alone: a printer with a stored name but no address still
        // shows the unpaired label.
        if (!isBTPaired()) {
            return context.getString(R.string.setting_printer_unpaired);
        } else if (m_BTName != null && !m_BTName.isEmpty()) {
            return m_BTName;
        } else {
            // Paired printers with no stored name show the unknown label.
            return context.getString(R.string.setting_printer_unknown);
        }
    }

    public void setBTName(String BTName) {
        this.m_BTName = BTName;
        CommonUtils.setPrinterBTName(m_PrinterID, m_BTName);
    }

    public boolean isBTPaired() {
        // True for any non-empty address; its format is not checked.
        return m_BTAddress != null && !m_BTAddress.isEmpty();
    }

    public String getBTAddress() {
        return m_BTAddress;
    }
    public void setBTAddress(String BTAddress) {
        this.m_BTAddress = BTAddress;
        // Setting an empty address makes isBTPaired false and, for a Bluetooth-type printer, makes
        // isActive false.
        CommonUtils.setPrinterBTAddress(m_PrinterID, BTAddress);
    }

    public String getBTServiceUUID() {
        return m_BTServiceUUID;
    }
    public void setBTServiceUUID(String BTServiceUUID) {
        this.m_BTServiceUUID = BTServiceUUID;
        CommonUtils.setPrinterBTServiceUUID(m_PrinterID, BTServiceUUID);
    }

    public String getBTCharUUID() {
        return m_BTCharUUID;
    }
    public void setBTCharUUID(String BTCharUUID) {
        this.m_BTCharUUID = BTCharUUID;
        CommonUtils.setPrinterBTCharUUID(m_PrinterID, BTCharUUID);
    }

    /**
     * Single-bit flags in bits 0 to 5 (1, 2, 4, 8, 16, 32); declared as byte but widened to int
     * when passed to setAutoPrintBit or ANDed with m_AutoPrintBits.
     */
    public static final byte AUTO_PRINT_ADD_ON_ORDER = 0x1;
    public static final byte AUTO_PRINT_ADD_ON_ORDER_SUMMARY = 0x1 << 1;
    public static final byte AUTO_PRINT_UPDATED_ORDER = 0x1 << 2;
    public static final byte AUTO_PRINT_UPDATED_ORDER_SUMMARY = 0x1 << 3;
    public static final byte AUTO_PRINT_MERGED_ORDER = 0x1 << 4;
    public static final byte AUTO_PRINT_CANCELLED_ORDER = 0x1 << 5;

    public boolean isAutoPrintAddOnOrder() {
        // ANDing with a set flag yields that flag's positive value, so > 0 means set; e.g. with
        // bits 5, 5 & 1 = 1 is true and 5 & 2 = 0 is false.
        return (m_AutoPrintBits & AUTO_PRINT_ADD_ON_ORDER) > 0;
    }
    public void setAutoPrintAddOnOrder(boolean autoPrintAddOnOrder) {
        // Changes only this bit in memory, then persists the whole mask, so the other five flags
        // are written back unchanged.
        setAutoPrintBit(AUTO_PRINT_ADD_ON_ORDER, autoPrintAddOnOrder);
        CommonUtils.setPrinterAutoPrintBits(m_PrinterID, m_AutoPrintBits);
    }
    public boolean isAutoPrintAddOnOrderSummary() {
        return (m_AutoPrintBits & AUTO_PRINT_ADD_ON_ORDER_SUMMARY) > 0;
    }
    public void setAutoPrintAddOnOrderSummary(boolean autoPrintAddOnOrderSummary) {
        setAutoPrintBit(AUTO_PRINT_ADD_ON_ORDER_SUMMARY, autoPrintAddOnOrderSummary);
        CommonUtils.setPrinterAutoPrintBits(m_PrinterID, m_AutoPrintBits);
    }
    public boolean isAutoPrintUpdatedOrder() {
        return (m_AutoPrintBits & AUTO_PRINT_UPDATED_ORDER) > 0;
    }
    public void setAutoPrintUpdatedOrder(boolean autoPrintUpdatedOrder) {
        setAutoPrintBit(AUTO_PRINT_UPDATED_ORDER, autoPrintUpdatedOrder);
        CommonUtils.setPrinterAutoPrintBits(m_PrinterID, m_AutoPrintBits);
    }
    public boolean isAutoPrintUpdatedOrderSummary() {
        return (m_AutoPrintBits & AUTO_PRINT_UPDATED_ORDER_SUMMARY) > 0;
    }
    public void setAutoPrintUpdatedOrderSummary(boolean autoPrintUpdatedOrderSummary) {
        setAutoPrintBit(AUTO_PRINT_UPDATED_ORDER_SUMMARY, autoPrintUpdatedOrderSummary);
        CommonUtils.setPrinterAutoPrintBits(m_PrinterID, m_AutoPrintBits);
    }
    public boolean isAutoPrintMergedOrder() {
        return (m_AutoPrintBits & AUTO_PRINT_MERGED_ORDER) > 0;
    }
    public void setAutoPrintMergedOrder(boolean autoPrintMergedOrder) {
        setAutoPrintBit(AUTO_PRINT_MERGED_ORDER, autoPrintMergedOrder);
        CommonUtils.setPrinterAutoPrintBits(m_PrinterID, m_AutoPrintBits);
    }
    public boolean isAutoPrintCancelledOrder() {
        return (m_AutoPrintBits & AUTO_PRINT_CANCELLED_ORDER) > 0;
    }
    public void setAutoPrintCancelledOrder(boolean autoPrintCancelledOrder) {
        setAutoPrintBit(AUTO_PRINT_CANCELLED_ORDER, autoPrintCancelledOrder);
        CommonUtils.setPrinterAutoPrintBits(m_PrinterID, m_AutoPrintBits);
    }

    /**
     * Routes to the set or clear helper; e.g. with bits 5, AUTO_PRINT_MERGED_ORDER with true gives
     * 21, then AUTO_PRINT_UPDATED_ORDER with false gives 17.
     */
    private void setAutoPrintBit(int bit, boolean set) {
        if (set) {
            setAutoPrintBit(bit);
        } else {
            clearAutoPrintBit(bit);
        }
    }

    private void setAutoPrintBit(int bit) {
        // OR leaves the other bits as they are; setting a bit that is already set keeps the value.
        m_AutoPrintBits |= bit;
    }

    private void clearAutoPrintBit(int bit) {
        // AND with the complement clears just this bit; clearing a bit that is already clear
        // leaves the mask unchanged.
        m_AutoPrintBits &= ~bit;
    }

    public static List<PrinterSetting> getActivePrinters() {
        // Results follow printer ID order, lowest first; an empty list means no printer is both on
        // and addressed.
        List<PrinterSetting> printerList = new ArrayList<>();
        // printer IDs run from 1 to 9
        for (int printerId = 1; printerId <= 9; printerId++) {
            // Each ID gets a fresh instance from CommonUtils, and isActive is called on it without
            // a null check, so getPrinterSetting must return an object for every ID.
            PrinterSetting printer = CommonUtils.getPrinterSetting(printerId);
            if (printer.isActive()) {
                printerList.add(printer);
            }
        }
        return printerList;
    }

    public boolean isActive() {
        // A printer that is off is inactive whatever its addresses hold.
        if (!isOn()) {
            return false;
        }

        // LAN printers need a non-empty IP and Bluetooth ones a non-empty address; both getters
        // must return non-null here because isEmpty is called on their results directly.
        if (isLANPrinter()) {
            return !getPrinterIP().isEmpty();
        } else {
            return !getBTAddress().isEmpty();
        }
    }

    public static String getDefaultName(int printerID) {
        // Needs the current activity context to read string resources; with none it returns an
        // empty string for every ID.
        Context context = EasyOrder.getInstance().getCurrentActivityContext();
        if (context == null) {
            return "";
        }
        // IDs 1 to 9 map to their own name resource; 0, negatives and IDs above 9 get an empty
        // string, which getPrinterName then returns as the name.
        switch (printerID) {
            case 1: return context.getString(R.string.printer1_name);
            case 2: return context.getString(R.string.printer2_name);
            case 3: return context.getString(R.string.printer3_name);
            case 4: return context.getString(R.string.printer4_name);
            case 5: return context.getString(R.string.printer5_name);
            case 6: return context.getString(R.string.printer6_name);
            case 7: return context.getString(R.string.printer7_name);
            case 8: return context.getString(R.string.printer8_name);
            case 9: return context.getString(R.string.printer9_name);
            default: return "";
        }
    }

    public int getImageWidth() {
        // Only PRINTER_MODE_80 gets 570; PRINTER_MODE_58, PRINTER_MODE_58_LARGER and any
        // unrecognised mode such as 7 all get 380.
        return m_Mode == PRINTER_MODE_80 ? PRINTER_80_IMAGE_WIDTH : PRINTER_58_IMAGE_WIDTH;
    }
}
