package com.p.launcher.util;

import android.graphics.Bitmap;

import com.welrovan.theme.store.store.BitmapLoader;

/**
 * Reads bitmaps from files, through the store's BitmapLoader.
 */
public final class BitmapUtil {

    /**
     * The image of the file, or null when it is missing or not an image.
     */
    public static Bitmap getBitmap(String path) {
        return BitmapLoader.loadBitmap(path);
    }

    /**
     * The image of the file, decoded at a power-of-two reduction that keeps it at least w by h;
     * null when it is missing or not an image.
     */
    public static Bitmap getBitmap(String path, int w, int h) {
        return BitmapLoader.loadBitmap(path, w, h);
    }
}
