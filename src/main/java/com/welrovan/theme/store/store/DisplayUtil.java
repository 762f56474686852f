/*
 * Static helpers the store calls for device facts and outside actions. They read the build, the
 * package manager, the network state and system dimensions, convert dp to pixels, and start
 * intents to view, share or uninstall an app, or set a raw resource as the wallpaper. Errors from
 * the store link and from the wallpaper are written through ErrorLogger rather than thrown.
 * Nothing is kept between calls except the two storage-receiver flags, which start from the
 * running API level.
 */
package com.welrovan.theme.store.store;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;

/**
 * Device, package and intent helpers of the theme store.
 */
public final class DisplayUtil {
    /**
     * True from API 23 on. It is public and not final, and the unregister flag copies its value
     * only once, when the class is initialized.
     */
    public static boolean shouldRegisterStorageReceiver = Build.VERSION.SDK_INT >= 23;
    public static boolean shouldUnregisterStorageReceiver = shouldRegisterStorageReceiver;

    public static boolean isS8Device(Context context) {
        // Matches the build model against two prefixes, and the context is not read. A null model
        // gives false.
        return Build.MODEL != null && (Build.MODEL.startsWith("SM-G950") || Build.MODEL.startsWith("SM-G955"));
    }

    /**
     * True on every device the prefix check does not match.
     */
    public static boolean prefersDefaultTheme(Context context) {
        return !isS8Device(context);
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            // Flags of 0 ask only for basic info. The NameNotFoundException thrown by the lookup
            // is what marks the package as absent.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        // No active network gives null, which reads as offline. A network that is present but not
        // connected is also offline.
        return info != null && info.isConnected();
    }

    public static boolean supportsLockScreenWallpaper() {
        // API 24 is where WallpaperManager accepts a lock-screen flag, and
        // WallpaperUtils.setWallpaper checks for the same level.
        return Build.VERSION.SDK_INT >= 24;
    }

    /** A drawable of a downloaded theme: the png of that name in the theme's folder. */
    public static Drawable loadThemeDrawable(String name, String themeFileName) {
        // The path is built from themeDir, the theme folder and then name.png. createFromPath
        // gives null when the file can't be decoded.
        return Drawable.createFromPath(ThemeFileUtil.themeDir + themeFileName + "/" + name + ".png");
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel. For example,
        // 1dp at density 1.5 gives 1.5 + 0.5 = 2.0, which becomes 2 instead of being truncated to
        // 1.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getStatusBarHeight(Resources resources) {
        return dimension(resources, "status_bar_height");
    }

    public static int getNavigationBarHeight(Resources resources) {
        return dimension(resources, "navigation_bar_height");
    }

    /**
     * Looks the dimension up by name in the platform's own resources. An id of 0 means the device
     * defines none, and 0 pixels is returned.
     */
    private static int dimension(Resources resources, String name) {
        int id = resources.getIdentifier(name, "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    public static void openStorePage(Context context, String packageName) {
        // NEW_TASK is added because the context may not be an activity.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public static void share(Activity activity, String name, String packageName) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, name);
        // The text carries the app name followed by its market: link.
        intent.putExtra(Intent.EXTRA_TEXT, name + " market://details?id=" + packageName);
        activity.startActivity(Intent.createChooser(intent, name));
    }

    public static void uninstallPackage(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Unlike openStorePage, a failure here is not caught and reaches the caller.
        context.startActivity(intent);
    }

    public static void setWallpaper(Context context, Resources resources, int id) {
        try {
            // The raw resource is streamed straight to the wallpaper service without decoding. Any
            // failure is logged at error level.
            WallpaperManager.getInstance(context).setStream(resources.openRawResource(id));
        } catch (Exception e) {
            ErrorLogger.logError(e);
        }
    }
}
