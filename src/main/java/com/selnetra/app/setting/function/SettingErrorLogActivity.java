/*
 * Reads the error log once, when the screen is created, and shows it in a scrollable text view, or
 * shows a no-error-log message when the log is empty. The text does not refresh while the screen
 * is open.
 */
package com.selnetra.app.setting.function;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selnetra.JDDD.R;
import com.selnetra.manager.ErrorLogManager;

/** Shows what the app logged as errors. */
public class SettingErrorLogActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String log = ErrorLogManager.getErrorLog();
        TextView text = new TextView(this);
        text.setText(log.isEmpty() ? getString(R.string.no_error_log) : log);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(text);
        setContentView(scroll);
    }
}
