/*
 * Reads the status and navigation bar sizes from the platform's own dimension resources, and
 * checks the SDK level to decide whether a screen draws beneath those bars; the spacer is the
 * status bar's height.
 */
package com.welrovan.sidebar.utils;

import android.content.Context;
import android.os.Build;

/**
 * Where the sidebar's screens draw under the system bars, and how much room those bars take.
 */
public final class LayoutUtils {

    public static boolean hasTranslucentStatus(Context context) {
        return Build.VERSION.SDK_INT >= 19;
    }

    public static int getStatusBarHeight(Context context) {
        // An id of 0 means the platform has no such dimension, and the height then falls back to
        // 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static boolean needsBottomPadding(Context context) {
        return Build.VERSION.SDK_INT >= 21 && ViewUtils.getNavBarHeight(context) > 0;
    }

    public static boolean needsSpacer(Context context) {
        return hasTranslucentStatus(context);
    }

    public static int getSpacerHeight(Context context) {
        return getStatusBarHeight(context);
    }

    public static int dpToPx(Context context, float dp) {
        return ViewUtils.dpToPx(dp, context.getResources().getDisplayMetrics());
    }
}
