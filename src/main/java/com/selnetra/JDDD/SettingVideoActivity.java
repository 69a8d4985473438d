/*
 * Shows a screen whose only content is a single text view holding the video playback settings
 * title string.
 */
package com.selnetra.JDDD;

import android.os.Bundle;
import android.widget.TextView;

/** Video playback settings; their content is not part of this code base. */
public class SettingVideoActivity extends JDDDActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(R.string.setting_video_playback);
        setContentView(title);
    }
}
