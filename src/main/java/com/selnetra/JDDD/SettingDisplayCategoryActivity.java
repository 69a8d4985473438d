/*
 * Offers eight category display modes, stored through CommonUtils as their positions 0 to 7. It
 * closes with result code 36, so the opener can tell this choice from the other display screens,
 * which return 34, 35 and 37.
 */
package com.selnetra.JDDD;

import com.selnetra.utils.CommonUtils;

/** Picks how the category page shows its categories. */
public class SettingDisplayCategoryActivity extends SettingChoiceActivity {
    @Override
    protected int[] labels() {
        return new int[]{R.string.category_mode_center_light, R.string.category_mode_bottom_light,
                R.string.category_mode_bottom_dark, R.string.category_mode_hide_category_name,
                R.string.category_mode_circle_white, R.string.category_mode_circle_black,
                R.string.category_mode_circle_grey, R.string.category_mode_rounded_white};
    }

    @Override
    protected int[] values() {
        // Each value equals its list position, so the fourth label, hide category name, stores 3.
        return new int[]{0, 1, 2, 3, 4, 5, 6, 7};
    }

    @Override
    protected int current() {
        return CommonUtils.getCategoryDisplayMode();
    }

    @Override
    protected void store(int value) {
        CommonUtils.setCategoryDisplayMode(value);
    }

    @Override
    protected int resultCode() {
        return 36;
    }
}
