/*
 * Offers three image display modes, stored through CommonUtils as 0, 1 and 2 in label order, and
 * closes with result code 37 for the opener.
 */
package com.selnetra.JDDD;

import com.selnetra.utils.CommonUtils;

/** Picks how item images fill their frames. */
public class SettingDisplayImageActivity extends SettingChoiceActivity {
    @Override
    protected int[] labels() {
        return new int[]{R.string.image_display_mode_default, R.string.image_display_mode_fit, R.string.image_display_mode_fill};
    }

    @Override
    protected int[] values() {
        // Picking fill, the third label, stores 2.
        return new int[]{0, 1, 2};
    }

    @Override
    protected int current() {
        return CommonUtils.getImageDisplayMode();
    }

    @Override
    protected void store(int value) {
        CommonUtils.setImageDisplayMode(value);
    }

    @Override
    protected int resultCode() {
        return 37;
    }
}
