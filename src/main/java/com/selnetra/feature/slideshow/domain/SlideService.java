/*
 * Converts between the slideshow settings' stored index and seconds: the getters turn an index
 * into seconds, and the setters store the matching preset index, or -1 with the raw seconds when
 * no preset matches.
 */
package com.selnetra.feature.slideshow.domain;

import com.selnetra.utils.CommonUtils;

/**
 * The slideshow's times in seconds. The settings keep an index into the preset times, or -1 with
 * a time of their own.
 */
public class SlideService {
    public static final int[] WAITING_TIMES = {30, 60, 120, 300, 600};
    public static final int[] DURATIONS = {3, 5, 8, 10, 15};

    /**
     * Position of the first equal entry, or -1 when there is none.
     */
    private static int indexOf(int[] times, int seconds) {
        for (int i = 0; i < times.length; i++) {
            if (times[i] == seconds) return i;
        }
        return -1;
    }

    /** The waiting time before the slideshow starts, for a stored index. */
    public static int getWaitingTime(int idx) {
        // Any index outside the table, -1 included, reads the custom time from the settings.
        return idx >= 0 && idx < WAITING_TIMES.length ? WAITING_TIMES[idx] : CommonUtils.getSlideWaitingTime();
    }

    public static int getDuration(int idx) {
        return idx >= 0 && idx < DURATIONS.length ? DURATIONS[idx] : CommonUtils.getSlideDurationTime();
    }

    public static void setWaitingTime(int seconds) {
        // For example, 120 stores index 2 with 120, while 90 stores -1 with 90.
        CommonUtils.setSlideWaitingTime(indexOf(WAITING_TIMES, seconds), seconds);
    }

    public static void setDuration(int seconds) {
        CommonUtils.setSlideDuration(indexOf(DURATIONS, seconds), seconds);
    }
}
