/*
 * Turns on the overscroll effect of a ScrollView at both ends, even when its content fits the
 * view.
 */
package com.selnetra.ui.overscroll;

import android.view.View;
import android.widget.ScrollView;

/** Lets a settings list show that it was pulled past its ends. */
public class OverScrollDecoratorHelper {
    public static void setUpOverScroll(ScrollView scrollView) {
        scrollView.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
    }
}
