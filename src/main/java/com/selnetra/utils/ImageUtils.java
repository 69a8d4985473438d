/*
 * Decodes image files into bitmaps at a reduced size and puts them into image views. showImage
 * uses the sampled decode at a fixed width of 200, so pictures in lists stay small in memory.
 */
package com.selnetra.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import java.io.File;

public class ImageUtils {
    /**
     * Decodes the image file, sampled down to about the width and height asked for (0 for
     * either leaves it free). Null when the file is missing or not an image.
     */
    public static Bitmap decodeSampledBitmapFromFile(String path, int reqWidth, int reqHeight) {
        if (path == null || !new File(path).isFile()) return null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image's size into outWidth and outHeight, without
        // allocating pixels; for a file that is not an image, the final decode returns null.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Doubles the sample size while halving again would still cover the request. Sampling is
        // driven by the width, so a width of 0 decodes at full size. For a 1600-wide image asked
        // at 200, 800, 400 and 200 all fit, so the size ends at 8 and the result is 200 wide.
        while ((reqWidth > 0 && options.outWidth / (sampleSize * 2) >= reqWidth)
                && (reqHeight <= 0 || options.outHeight / (sampleSize * 2) >= reqHeight)) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /** Shows the image file, or a plain grey square when there is none. */
    public static void showImage(ImageView imageView, String path) {
        Bitmap bitmap = decodeSampledBitmapFromFile(path, 200, 0);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            imageView.setImageDrawable(new ColorDrawable(Color.LTGRAY));
        }
    }
}
