/*
 * Shows a screen whose only content is a single text view holding the slideshow title string.
 */
package com.selnetra.JDDD;

import android.os.Bundle;
import android.widget.TextView;

/** The slideshow; its content is not part of this code base. */
public class SlideshowActivity extends JDDDActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(R.string.slideshow);
        setContentView(title);
    }
}
