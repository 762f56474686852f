package com.p.launcher.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.p.ad.billing.PrimeUtils;
import com.welrovan.plauncher.R;

/**
 * Questions about the installed apps and the premium state.
 */
public final class AppUtil {

    public static boolean isInstalledPackage(Context context, String packageName) {
        // Null counts as not installed.
        if (packageName == null) {
            return false;
        }
        try {
            // Flags 0: only whether the package exists matters.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** An intent that starts the app's activity in a task of its own. */
    public static Intent getIntent(String packageName, String className) {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(packageName, className).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /** Starts the app's activity; tells the user when it is not installed. */
    public static void openPackageAndClassname(Context context, String packageName, String className) {
        try {
            context.startActivity(getIntent(packageName, className));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
        }
    }

    public static boolean isPrimeUser(Context context) {
        return PrimeUtils.isPrimeUser(context);
    }

    /** Tells the user what premium gives; it may be called on a worker looper. */
    public static void showPremiumDialog(Context context, String message) {
        // Toast.makeText needs a looper on the calling thread.
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
