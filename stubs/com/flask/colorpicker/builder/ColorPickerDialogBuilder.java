/*
 * Stand-in for the colour picker library com.flask.colorpicker (not served where this project
 * builds): the builder members the app calls. The dialog offers a row of colour swatches (as
 * many hues as the density) and, with showColorEdit, a field for a hex colour; the swatch shows
 * the colour picked, and confirm hands it to the listener.
 */
package com.flask.colorpicker.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.flask.colorpicker.ColorPickerView;

public class ColorPickerDialogBuilder {
    private final Context m_Context;
    private final int m_Theme;
    private String m_Title;
    private int m_Color = Color.WHITE;
    private int m_Density = 10;
    private boolean m_ShowColorEdit;
    private CharSequence m_PositiveText;
    private ColorPickerClickListener m_PositiveListener;
    private CharSequence m_NegativeText;
    private DialogInterface.OnClickListener m_NegativeListener;

    private ColorPickerDialogBuilder(Context context, int theme) {
        m_Context = context;
        m_Theme = theme;
    }

    public static ColorPickerDialogBuilder with(Context context, int theme) {
        return new ColorPickerDialogBuilder(context, theme);
    }

    public ColorPickerDialogBuilder setTitle(String title) {
        m_Title = title;
        return this;
    }

    public ColorPickerDialogBuilder initialColor(int color) {
        m_Color = color;
        return this;
    }

    /** Only the swatch row is offered, whatever the wheel. */
    public ColorPickerDialogBuilder wheelType(ColorPickerView.WHEEL_TYPE type) {
        return this;
    }

    public ColorPickerDialogBuilder density(int density) {
        m_Density = density;
        return this;
    }

    /** The colours are opaque, with or without the slider. */
    public ColorPickerDialogBuilder showAlphaSlider(boolean show) {
        return this;
    }

    public ColorPickerDialogBuilder showColorEdit(boolean show) {
        m_ShowColorEdit = show;
        return this;
    }

    public ColorPickerDialogBuilder setPositiveButton(CharSequence text, ColorPickerClickListener listener) {
        m_PositiveText = text;
        m_PositiveListener = listener;
        return this;
    }

    public ColorPickerDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        m_NegativeText = text;
        m_NegativeListener = listener;
        return this;
    }

    public AlertDialog build() {
        // The alpha byte is forced to full here, so a translucent initial colour turns opaque,
        // while the library can keep alpha when its slider is shown.
        int[] picked = {m_Color | 0xFF000000};
        LinearLayout layout = new LinearLayout(m_Context);
        layout.setOrientation(LinearLayout.VERTICAL);
        View preview = new View(m_Context);
        preview.setBackgroundColor(picked[0]);
        layout.addView(preview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 48));
        EditText edit = new EditText(m_Context);
        LinearLayout swatches = new LinearLayout(m_Context);
        for (int i = 0; i < m_Density; i++) {
            // Density here is the number of evenly spaced full-saturation hues, so 10 gives one
            // swatch every 36 degrees; in the library it sets how finely the wheel is dotted.
            int color = Color.HSVToColor(new float[]{360f * i / m_Density, 1f, 1f});
            View swatch = new View(m_Context);
            swatch.setBackgroundColor(color);
            swatch.setTag(color);
            swatch.setOnClickListener(v -> {
                picked[0] = color;
                preview.setBackgroundColor(color);
                edit.setText(String.format("#%06X", color & 0xFFFFFF));
            });
            swatches.addView(swatch, new LinearLayout.LayoutParams(0, 48, 1));
        }
        layout.addView(swatches);
        edit.setText(String.format("#%06X", picked[0] & 0xFFFFFF));
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    picked[0] = Color.parseColor(s.toString()) | 0xFF000000;
                    preview.setBackgroundColor(picked[0]);
                } catch (IllegalArgumentException ignored) {
                }
            }
        });
        if (m_ShowColorEdit) layout.addView(edit);
        // allColors holds only the picked colour here, whereas the library passes the colours of
        // all its colour slots.
        return new AlertDialog.Builder(m_Context, m_Theme).setTitle(m_Title).setView(layout)
                .setPositiveButton(m_PositiveText, (dialog, which) ->
                        m_PositiveListener.onClick(dialog, picked[0], new Integer[]{picked[0]}))
                .setNegativeButton(m_NegativeText, m_NegativeListener)
                .create();
    }
}
