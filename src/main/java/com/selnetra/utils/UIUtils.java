/*
 * Holds small view helpers shared across screens: a tap throttle, dp padding, colour parsing with
 * fallbacks, menu text colours read from the app settings, dialogs, toasts, a tooltip popup and
 * skin backgrounds. The skin loaders resolve names inside the app's files folder and decode them
 * through ImageUtils. When the file is absent, they either leave the view untouched or fall back
 * to a resource.
 */
package com.selnetra.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.selnetra.EasyOrder;

import java.io.File;
import java.util.List;

public class UIUtils {
    private static final long CLICK_INTERVAL_MS = 500;
    /**
     * Shared by every caller, so one allowed tap throttles taps anywhere in the app; 0 means no
     * tap has been allowed yet.
     */
    private static long m_LastClickTime;

    /** False for a second tap within half a second of the last one allowed. */
    public static boolean allowClick() {
        long now = SystemClock.elapsedRealtime();
        // Refused taps do not move the mark. With taps at 1000, 1300 and 1600 ms, the second is
        // refused and the third allowed, 600 ms after the first. elapsedRealtime does not jump
        // when the wall clock is changed.
        if (m_LastClickTime != 0 && Math.abs(now - m_LastClickTime) < CLICK_INTERVAL_MS) return false;
        m_LastClickTime = now;
        return true;
    }

    /** Keeps the view's content that many dp from the window's left and right edges. */
    public static void fitsWindowSize(View view, int marginDp) {
        // Converts dp to pixels: 16 dp at density 2.0 gives 32 px. The existing top and bottom
        // padding are kept.
        int margin = Math.round(marginDp * view.getResources().getDisplayMetrics().density);
        view.setPadding(margin, view.getPaddingTop(), margin, view.getPaddingBottom());
    }

    /** The colour of "#RRGGBB" (or "#AARRGGBB"); black for text that is not one. */
    public static int colorFromHexString(String hex) {
        try {
            // Adds a missing #, so "FF0000" also works. The text must not be null, as only the
            // parse failure is caught.
            return Color.parseColor(hex.startsWith("#") ? hex : "#" + hex);
        } catch (IllegalArgumentException e) {
            return Color.BLACK;
        }
    }

    public static String hexStringFormColor(int color) {
        // Drops the alpha byte and pads to six digits, so 0xFF00FF00 gives "#00FF00".
        return String.format("#%06X", color & 0xFFFFFF);
    }

    private static int customColor(String hex, int defaultColor) {
        // A null or empty setting means no custom colour. A set but unreadable one becomes black
        // through colorFromHexString.
        return hex == null || hex.isEmpty() ? defaultColor : colorFromHexString(hex);
    }

    /** The custom colours of the menu's texts, or their defaults when none is set. */
    public static int getPriceTextColor() {
        return customColor(CommonUtils.getPriceTextColor(), Color.rgb(0xD3, 0x2F, 0x2F));
    }

    public static int getDiscountTextColor() {
        return customColor(CommonUtils.getDiscountTextColor(), Color.RED);
    }

    public static int getItemNameTextColor() {
        // The settings are read on every call, so a changed colour or dark mode shows the next
        // time a colour is asked for.
        return customColor(CommonUtils.getItemNameTextColor(), CommonUtils.isDarkModeEnabled() ? Color.WHITE : Color.BLACK);
    }

    public static int getMenuNameTextColor() {
        return customColor(CommonUtils.getMenuNameTextColor(), CommonUtils.isDarkModeEnabled() ? Color.WHITE : Color.BLACK);
    }

    public static Dialog createLoadingDialog(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(new ProgressBar(context));
        // Back cannot close it, so the caller has to dismiss it.
        dialog.setCancelable(false);
        return dialog;
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int resId) {
        showToast(context, context.getString(resId));
    }

    public static void showConfirmDialog(Context context, String message) {
        showConfirmDialog(context, message, context.getString(android.R.string.ok), null);
    }

    public static void showConfirmDialog(Context context, String message, String button,
                                         DialogInterface.OnClickListener listener) {
        // A null listener still leaves the button closing the dialog.
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton(button, listener).show();
    }

    /** Shows the lines under the anchor. */
    public static void showTooltip(Context context, View anchor, List<String> lines, boolean focusable) {
        StringBuilder text = new StringBuilder();
        for (String line : lines) {
            // Puts a newline only between lines, so none trails the last one; an empty list gives
            // an empty popup.
            if (text.length() > 0) text.append('\n');
            text.append(line);
        }
        TextView view = new TextView(context);
        view.setText(text);
        // These are pixels, not dp.
        view.setPadding(16, 16, 16, 16);
        view.setBackgroundColor(0xFFFFFFE0);
        PopupWindow popup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, focusable);
        // Lets a touch outside the popup close it; the caller gets no handle to dismiss it
        // otherwise.
        popup.setOutsideTouchable(true);
        popup.showAsDropDown(anchor);
    }

    /** The skin image of that name in the app's skin folder, as the view's background. */
    public static void loadSkinImage(View view, String name) {
        // Width and height of 0, 0 decode at full size; a missing file leaves the current
        // background in place.
        Bitmap bitmap = ImageUtils.decodeSampledBitmapFromFile(skinFile(name), 0, 0);
        if (bitmap != null) {
            view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
        }
    }

    /** As loadSkinImage(view, name), sampled to about the size given; else the default. */
    public static void loadSkinImage(View view, String name, int width, int height, int defaultResId) {
        Bitmap bitmap = ImageUtils.decodeSampledBitmapFromFile(skinFile(name), width, height);
        if (bitmap != null) {
            view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
        } else {
            view.setBackgroundResource(defaultResId);
        }
    }

    private static String skinFile(String name) {
        // Resolves to the skin folder inside the app's files directory through the application
        // instance, which must already exist.
        return new File(new File(EasyOrder.getInstance().getFilesDir(), "skin"), name).getPath();
    }
}
