package com.p.launcher.util;

import android.content.Context;
import android.content.res.TypedArray;

import com.welrovan.plauncher.R;

/**
 * Colours read from the launcher's themes.
 */
public final class Themes {

    /**
     * The colorPrimary of the given style, or 0 when it has none.
     */
    public static int getColorPrimary(Context context, int style) {
        TypedArray a = context.obtainStyledAttributes(style, new int[] {R.attr.colorPrimary});
        int color = a.getColor(0, 0);
        a.recycle();
        return color;
    }
}
