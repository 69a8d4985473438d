/*
 * Locates the slide folder under the app's files directory and tells whether it holds at least one
 * image file.
 */
package com.selnetra.feature.slideshow.domain;

import com.selnetra.EasyOrder;

import java.io.File;

/** The slides are the image files in the app's slide folder. */
public class SlideManager {
    public static File getSlideDir() {
        return new File(EasyOrder.getInstance().getFilesDir(), "slide");
    }

    public static boolean hasSlide() {
        // The whole lowercased name must match, so "A.JPG" counts and "a.jpg.txt" does not; a
        // missing folder makes listFiles return null, which gives false.
        File[] files = getSlideDir().listFiles((dir, name) -> name.toLowerCase().matches(".*\\.(png|jpe?g|gif|bmp|webp)"));
        return files != null && files.length > 0;
    }
}
