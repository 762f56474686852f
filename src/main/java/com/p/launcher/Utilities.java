package com.p.launcher;

import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * Helpers of the launcher.
 */
public final class Utilities {

    public static int pxFromDp(float size, DisplayMetrics metrics) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, metrics));
    }
}
