/*
 * Serves three slideshow settings from one choice screen; the "slideSet" extra decides the labels,
 * the values, the current value and where the choice is stored. A missing extra gives 0, and any
 * number other than 0 or 1 selects the animation. All three close with result code 21.
 */
package com.selnetra.JDDD;

import com.selnetra.feature.slideshow.domain.SlideService;
import com.selnetra.utils.CommonUtils;

/**
 * Picks one slideshow setting, as the extra "slideSet" says: 0 the standing time before the
 * slideshow starts, 1 how long a slide shows, 2 the animation between slides.
 */
public class SettingSlideActivity extends SettingChoiceActivity {
    private int slideSet() {
        return getIntent().getIntExtra("slideSet", 0);
    }

    @Override
    protected int[] labels() {
        switch (slideSet()) {
            case 0:
                return new int[]{R.string.time_30s, R.string.time_1min, R.string.time_2min, R.string.time_5min, R.string.time_10min};
            case 1:
                return new int[]{R.string.time_3s, R.string.time_5s, R.string.time_8s, R.string.time_10s, R.string.time_15s};
            default:
                return new int[]{R.string.slide_anim_alpha, R.string.slide_anim_trans, R.string.slide_anim_free_fall,
                        R.string.slide_anim_3D_horizontal_rotation, R.string.slide_anim_3D_vertical_rotation,
                        R.string.slide_anim_take_a_shot, R.string.slide_anim_random};
        }
    }

    @Override
    protected int[] values() {
        switch (slideSet()) {
            case 0:
                // These SlideService arrays must hold five values in the same order as the five
                // time labels, since a tapped position indexes them.
                return SlideService.WAITING_TIMES;
            case 1:
                return SlideService.DURATIONS;
            default:
                return new int[]{0, 1, 2, 3, 4, 5, 6};
        }
    }

    @Override
    protected int current() {
        switch (slideSet()) {
            case 0:
                // The stored setting is passed through SlideService.getWaitingTime, so current()
                // yields a value that can be compared with the values list.
                return SlideService.getWaitingTime(CommonUtils.getSlideWaitingTimeIdx());
            case 1:
                return SlideService.getDuration(CommonUtils.getSlideDurationIdx());
            default:
                return CommonUtils.getSlideshowAnim();
        }
    }

    @Override
    protected void store(int value) {
        switch (slideSet()) {
            case 0:
                // The two times are stored through SlideService, but the animation goes straight
                // to CommonUtils. Its values 0 to 6 follow label order, with random as 6.
                SlideService.setWaitingTime(value);
                break;
            case 1:
                SlideService.setDuration(value);
                break;
            default:
                CommonUtils.setSlideshowAnim(value);
        }
    }

    @Override
    protected int resultCode() {
        return 21;
    }
}
