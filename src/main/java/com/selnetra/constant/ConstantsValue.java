/*
 * Collects app-wide constants: -1 sentinels for settings that defer to the global setting, the
 * cloud server address, the currency symbols, and the paths of the printer header and footer
 * images.
 */
package com.selnetra.constant;

import android.os.Environment;

public class ConstantsValue {
    /** A category display value that hands the choice over to the global setting. */
    public static final int DISPLAY_MODE_GLOBAL_SETTINGS = -1;
    /**
     * The same -1 sentinel, for a category's size scale.
     */
    public static final int DISPLAY_SCALE_SIZE_GLOBAL_SETTINGS = -1;

    /** The cloud account server; on this build it is looked for on this machine. */
    public static final String CLOUD_SERVER_URL = "http://127.0.0.1:7090/";

    public static final String[] CURRENCY_SYMBOL = {"$", "¥", "€", "£", "HK$", "NT$", "RM", "S$", "₩", "฿"};

    /**
     * Built once, when the class loads, from the external storage directory at that time.
     */
    public static final String IMAGE_PRINTER_HEADER =
            Environment.getExternalStorageDirectory() + "/JDDD/printer_header.png";
    public static final String IMAGE_PRINTER_FOOTER =
            Environment.getExternalStorageDirectory() + "/JDDD/printer_footer.png";
}
