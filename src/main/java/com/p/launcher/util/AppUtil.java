package com.p.launcher.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Questions about the installed apps.
 */
public final class AppUtil {

    public static boolean isInstalledPackage(Context context, String packageName) {
        if (packageName == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
