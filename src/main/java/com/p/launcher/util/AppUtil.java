package com.p.launcher.util;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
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

    /** Starts the app's activity, as the desktop does; an app that is gone is skipped. */
    public static void openPackageAndClassname(Context context, String packageName, String className) {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(new ComponentName(packageName, className))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException | SecurityException e) {
            e.printStackTrace();
        }
    }
}
