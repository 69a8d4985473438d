/*
 * Offers three new-order sounds, none and two others, stored through CommonUtils as 0, 1 and 2 in
 * label order. A pick applies at once, since the fragment stays open.
 */
package com.selnetra.app.setting.function;

import com.selnetra.JDDD.R;
import com.selnetra.utils.CommonUtils;

/** Picks the sound that announces new orders. */
public class SettingSoundEffectFragment extends SettingChoiceFragment {
    @Override
    protected String[] labels() {
        return new String[]{getString(R.string.setting_function_sound_effect_none),
                getString(R.string.setting_function_sound_effect_1), getString(R.string.setting_function_sound_effect_chn)};
    }

    @Override
    protected int[] values() {
        return new int[]{0, 1, 2};
    }

    @Override
    protected int current() {
        return CommonUtils.getNotificationSoundId();
    }

    @Override
    protected void store(int value) {
        CommonUtils.setNotificationSoundId(value);
    }
}
