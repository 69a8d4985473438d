/*
 * Shows a screen whose only content is a single text view holding the HD image settings title
 * string.
 */
package com.selnetra.JDDD;

import android.os.Bundle;
import android.widget.TextView;

/** HD image settings of the items; their content is not part of this code base. */
public class SettingImageItemActivity extends JDDDActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(R.string.setting_hd_image);
        setContentView(title);
    }
}
