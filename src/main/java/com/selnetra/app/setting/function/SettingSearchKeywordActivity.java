/*
 * Shows a screen whose only content is a single text view holding the search keyword settings
 * title string.
 */
package com.selnetra.app.setting.function;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.selnetra.JDDD.R;

/** The default search keywords; their editing is not part of this code base. */
public class SettingSearchKeywordActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(R.string.setting_search_keyword);
        setContentView(title);
    }
}
