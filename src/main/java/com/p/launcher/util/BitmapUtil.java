package com.p.launcher.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Reads bitmaps from files.
 */
public final class BitmapUtil {

    /**
     * The image of the file, or null when it is missing or not an image.
     */
    public static Bitmap getBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /**
     * The image of the file, decoded at a power-of-two reduction that keeps it at least w by h;
     * null when it is missing or not an image.
     */
    public static Bitmap getBitmap(String path, int w, int h) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        while (options.outWidth / (sample * 2) >= w && options.outHeight / (sample * 2) >= h) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
