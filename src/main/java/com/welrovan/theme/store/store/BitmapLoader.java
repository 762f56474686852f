/*
 * Decodes an image file or a resource in two passes: the first reads only its size, sampleSize
 * picks a power-of-two reduction from that size, and the second decodes at that reduction. The
 * one-argument loadBitmap decodes at full size.
 */
package com.welrovan.theme.store.store;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes previews and wallpapers, sampled down to about the size they are shown at.
 */
public final class BitmapLoader {

    public static Bitmap loadBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }

    public static Bitmap loadBitmap(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = sampleSize(options, width, height);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap loadResourceBitmap(Resources resources, int id, int width, int height) {
        // An id of 0 is never a valid resource, so null is returned without any decoding.
        if (id == 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(resources, id, options);
        options.inSampleSize = sampleSize(options, width, height);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(resources, id, options);
    }

    /**
     * Doubles the sample while halving once more would still leave both sides at least the
     * requested size, so the result is never smaller than asked. Example: a 4000x3000 image for
     * 1000x700 goes to 2 (2000x1500), then to 4 (1000x750), and stops there because 8 would give
     * 500 wide. A width or height of zero or less keeps 1.
     */
    private static int sampleSize(BitmapFactory.Options options, int width, int height) {
        int sample = 1;
        while (width > 0 && height > 0 && options.outWidth / (sample * 2) >= width
                && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        return sample;
    }
}
