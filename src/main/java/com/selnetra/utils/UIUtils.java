package com.selnetra.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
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
    public static Dialog createLoadingDialog(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(new ProgressBar(context));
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
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton(button, listener).show();
    }

    /** Shows the lines under the anchor. */
    public static void showTooltip(Context context, View anchor, List lines, boolean focusable) {
        StringBuilder text = new StringBuilder();
        for (Object line : lines) {
            if (text.length() > 0) text.append('\n');
            text.append(line);
        }
        TextView view = new TextView(context);
        view.setText(text);
        view.setPadding(16, 16, 16, 16);
        view.setBackgroundColor(0xFFFFFFE0);
        PopupWindow popup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, focusable);
        popup.setOutsideTouchable(true);
        popup.showAsDropDown(anchor);
    }

    /** The skin image of that name in the app's skin folder, as the view's background. */
    public static void loadSkinImage(View view, String name) {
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
        return new File(new File(EasyOrder.getInstance().getFilesDir(), "skin"), name).getPath();
    }
}
