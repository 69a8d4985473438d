/*
 * Shows a screen whose only content is a single text view holding the hot sale title string.
 */
package com.selnetra.JDDD;

import android.os.Bundle;
import android.widget.TextView;

/** The hot sale leaderboard; its content is not part of this code base. */
public class HotSaleItemActivity extends JDDDActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(R.string.hot_sale);
        setContentView(title);
    }
}
