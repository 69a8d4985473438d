/*
 * Offers three item page layouts, stored through CommonUtils as 0 for default, 1 for up-down and 2
 * for left-right, and closes with result code 35 for the opener.
 */
package com.selnetra.JDDD;

import com.selnetra.utils.CommonUtils;

/** Picks how an item's page is laid out. */
public class SettingDisplayItemActivity extends SettingChoiceActivity {
    @Override
    protected int[] labels() {
        return new int[]{R.string.item_display_default, R.string.item_display_up_down, R.string.item_display_left_right};
    }

    @Override
    protected int[] values() {
        return new int[]{0, 1, 2};
    }

    @Override
    protected int current() {
        return CommonUtils.getItemDisplayMode();
    }

    @Override
    protected void store(int value) {
        CommonUtils.setItemDisplayMode(value);
    }

    @Override
    protected int resultCode() {
        return 35;
    }
}
