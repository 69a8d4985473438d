/*
 * Stand-in for the colour picker library com.flask.colorpicker (not served where this project
 * builds): only the wheel types the app names.
 */
package com.flask.colorpicker;

/**
 * Unlike the library class, which is a View that draws the colour wheel, this stub holds only the
 * wheel type enum.
 */
public class ColorPickerView {
    public enum WHEEL_TYPE {
        FLOWER, CIRCLE
    }
}
