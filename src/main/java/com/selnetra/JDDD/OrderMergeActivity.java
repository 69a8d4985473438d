/*
 * Shows a screen whose only content is a single text view holding the merge order title string.
 */
package com.selnetra.JDDD;

import android.os.Bundle;
import android.widget.TextView;

/** Merging orders; its content is not part of this code base. */
public class OrderMergeActivity extends JDDDActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(R.string.merge_order);
        setContentView(title);
    }
}
