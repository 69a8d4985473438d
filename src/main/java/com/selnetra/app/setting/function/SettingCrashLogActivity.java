/*
 * Shows a screen whose only content is a single text view holding the crash log title string; it
 * reads no log.
 */
package com.selnetra.app.setting.function;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.selnetra.JDDD.R;

/** The crash log; its content is not part of this code base. */
public class SettingCrashLogActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(R.string.setting_crash_log);
        setContentView(title);
    }
}
