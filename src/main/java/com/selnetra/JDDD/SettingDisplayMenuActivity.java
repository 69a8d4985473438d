/*
 * Offers six menu display modes, stored through CommonUtils, and closes with result code 34 for
 * the opener.
 */
package com.selnetra.JDDD;

import com.selnetra.utils.CommonUtils;

/** Picks how the menu lists its items. */
public class SettingDisplayMenuActivity extends SettingChoiceActivity {
    @Override
    protected int[] labels() {
        return new int[]{R.string.menu_display_mode_default, R.string.menu_display_mode_list,
                R.string.menu_display_mode_denser, R.string.menu_display_mode_denser_1,
                R.string.menu_display_mode_denser_2, R.string.menu_display_mode_concise};
    }

    @Override
    protected int[] values() {
        // Values follow label position except for the last two: denser 2 stores 5 and concise
        // stores 4, so list order and stored numbers differ there.
        return new int[]{0, 1, 2, 3, 5, 4};
    }

    @Override
    protected int current() {
        return CommonUtils.getMenuDisplayMode();
    }

    @Override
    protected void store(int value) {
        CommonUtils.setMenuDisplayMode(value);
    }

    @Override
    protected int resultCode() {
        return 34;
    }
}
