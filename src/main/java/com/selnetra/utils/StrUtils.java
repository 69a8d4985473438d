/*
 * Measures text in ticket columns and formats float prices as decimal text, optionally after the
 * currency symbol.
 */
package com.selnetra.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** Text for tickets and price labels. */
public class StrUtils {
    /** Columns the text takes on a ticket: a full-width (CJK) character takes two. */
    public static int getStrPrintLen(String str) {
        // The text must not be null. "AB" followed by one CJK character counts 1 + 1 + 2 = 4
        // columns.
        int len = 0;
        for (int i = 0; i < str.length(); i++) {
            len += isFullWidth(str.charAt(i)) ? 2 : 1;
        }
        return len;
    }

    private static boolean isFullWidth(char c) {
        return (c >= 0x1100 && c <= 0x115F) || (c >= 0x2E80 && c <= 0xA4CF) || (c >= 0xAC00 && c <= 0xD7A3)
                || (c >= 0xF900 && c <= 0xFAFF) || (c >= 0xFE30 && c <= 0xFE4F)
                || (c >= 0xFF00 && c <= 0xFF60) || (c >= 0xFFE0 && c <= 0xFFE6);
    }

    /** The price to the cent, without trailing zeros: 12, 12.5, 12.25. */
    public static String normalizePrice(float price) {
        return normalizePrice(price, false);
    }

    /** With twoDecimals always two decimals (12.50), else as normalizePrice(price). */
    public static String normalizePrice(float price, boolean twoDecimals) {
        // Going through Float.toString uses the float's shortest decimal form, so 6.6000004f
        // becomes 6.6000004 and then 6.60 at two places, not a long binary expansion. HALF_UP
        // rounds 12.255 up to 12.26.
        BigDecimal value = new BigDecimal(Float.toString(price)).setScale(2, RoundingMode.HALF_UP);
        // toPlainString matters after stripping: 100.00 stripped is 1E+2, which toString would
        // print in that form, while this gives 100.
        return twoDecimals ? value.toPlainString() : value.stripTrailingZeros().toPlainString();
    }

    /** The price, after the currency symbol when withSymbol. */
    public static String getPriceString(float price, boolean withSymbol, boolean twoDecimals) {
        return (withSymbol ? CommonUtils.getCurrencySymbol() : "") + normalizePrice(price, twoDecimals);
    }

    /** True for no text. */
    public static boolean isBlank(String text) {
        // Whitespace-only text also counts as no text.
        return text == null || text.trim().isEmpty();
    }
}
