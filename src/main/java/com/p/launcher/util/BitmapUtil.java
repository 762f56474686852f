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
}
