package com.welrovan.theme.store.store;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.p.launcher.IconCache;
import com.p.launcher.util.AppUtil;

/**
 * Device and theme questions of the theme store.
 */
public final class DisplayUtil {

    /**
     * A Galaxy S8 or S8+ (models SM-G950 and SM-G955).
     */
    public static boolean isS8Device(Context context) {
        return Build.MODEL != null && Build.MODEL.startsWith("SM-G95");
    }

    public static boolean prefersDefaultTheme(Context context) {
        return !isS8Device(context);
    }

    /**
     * The theme is an installed theme or icon-pack app.
     */
    public static boolean isThemeInstalled(Context context, String packageName) {
        return AppUtil.isInstalledPackage(context, packageName);
    }

    /**
     * A drawable of a downloaded store theme, or null.
     */
    public static Drawable loadThemeDrawable(String name, String themeFileName) {
        return IconCache.getIconFromSdCard(name, themeFileName);
    }
}
