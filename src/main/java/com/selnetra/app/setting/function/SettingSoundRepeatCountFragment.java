/*
 * Builds six choices, a loop entry followed by play counts 1 to 5, as two parallel arrays of
 * MAX_PLAYS + 1 entries.
 */
package com.selnetra.app.setting.function;

import com.selnetra.JDDD.R;
import com.selnetra.utils.CommonUtils;

/** Picks how often the new-order sound plays: in a loop, or 1 to 5 times. */
public class SettingSoundRepeatCountFragment extends SettingChoiceFragment {
    /**
     * Raising this adds both a label and a value, so the two arrays stay aligned.
     */
    private static final int MAX_PLAYS = 5;

    @Override
    protected String[] labels() {
        String[] labels = new String[MAX_PLAYS + 1];
        labels[0] = getString(R.string.setting_function_sound_loop_play);
        for (int plays = 1; plays <= MAX_PLAYS; plays++) {
            labels[plays] = String.valueOf(plays);
        }
        return labels;
    }

    /** The stored count is the plays after the first; -1 loops. */
    @Override
    protected int[] values() {
        int[] values = new int[MAX_PLAYS + 1];
        values[0] = -1;
        for (int plays = 1; plays <= MAX_PLAYS; plays++) {
            // Picking "3" stores 2 and picking "1" stores 0; the loop entry at position 0 stores
            // -1.
            values[plays] = plays - 1;
        }
        return values;
    }

    @Override
    protected int current() {
        return CommonUtils.getNotificationSoundRepeatCount();
    }

    @Override
    protected void store(int value) {
        CommonUtils.setNotificationSoundRepeatCount(value);
    }
}
