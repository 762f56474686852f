package com.p.launcher.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.p.ad.billing.PrimeUtils;

/**
 * Questions about the installed apps and the premium state.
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

    public static boolean isPrimeUser(Context context) {
        return PrimeUtils.isPrimeUser(context);
    }

    /** Tells the user what premium gives; it may be called on a worker looper. */
    public static void showPremiumDialog(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
