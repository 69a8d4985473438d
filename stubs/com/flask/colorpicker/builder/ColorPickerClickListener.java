/*
 * Stand-in for the colour picker library com.flask.colorpicker (not served where this project
 * builds): the confirm listener, told the colour picked.
 */
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

public interface ColorPickerClickListener {
    void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
