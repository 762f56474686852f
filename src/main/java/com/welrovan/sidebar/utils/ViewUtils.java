package com.welrovan.sidebar.utils;

import android.app.Activity;
import android.app.WallpaperColors;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.graphics.ColorUtils;
import android.util.DisplayMetrics;

import com.example.search.utils.AppUtils;
import com.welrovan.sidebar.SiderBarConfigActivity;

/**
 * Sizes, bar heights and the colours of the sidebar; -1 stands for "no custom colour".
 */
public final class ViewUtils {

    public static void setStatusBarColor(Activity activity, int color) {
        AppUtils.setStatusBarColor(activity, color);
    }

    public static int getStatusBarHeight(Context context) {
        return LayoutUtils.getStatusBarHeight(context);
    }

    public static int getNavBarHeight(Context context) {
        int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int getBottomPadding(Context context) {
        return getNavBarHeight(context);
    }

    public static int dpToPx(float dp, DisplayMetrics metrics) {
        // Rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, which gives 5.
        return Math.round(dp * metrics.density);
    }

    /**
     * In the wallpaper style (4), text and icons turn dark over a light wallpaper; otherwise, and
     * over a dark wallpaper, they keep their own colour.
     */
    public static int getCustomColor(Context context) {
        int wallpaper = getWallpaperColor(context);
        // A luminance above 0.5 counts as a light wallpaper.
        if (wallpaper == -1 || ColorUtils.calculateLuminance(wallpaper) <= 0.5) {
            return -1;
        }
        // Opaque dark grey.
        return 0xFF212121;
    }

    public static int getThemeColor(Context context) {
        return getCustomColor(context);
    }

    public static int getTextColor(Context context) {
        return getCustomColor(context);
    }

    /** The main colour of the wallpaper in the wallpaper style, else -1. */
    static int getWallpaperColor(Context context) {
        // WallpaperColors needs API 27; older devices get no custom colour.
        if (SiderBarConfigActivity.getBgStyle(context) != 4 || Build.VERSION.SDK_INT < 27) {
            return -1;
        }
        WallpaperColors colors = WallpaperManager.getInstance(context).getWallpaperColors(WallpaperManager.FLAG_SYSTEM);
        // ORing in Color.BLACK forces full alpha.
        return colors == null ? -1 : colors.getPrimaryColor().toArgb() | Color.BLACK;
    }

    public static int blendColor(int first, int second) {
        // Equal parts of each colour, alpha included.
        return ColorUtils.blendARGB(first, second, 0.5f);
    }

    public static int mixColor(int first, int second) {
        return blendColor(first, second);
    }
}
