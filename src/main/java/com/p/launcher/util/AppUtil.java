package com.p.launcher.util;

import android.content.Context;
import android.widget.Toast;

import com.p.ad.billing.PrimeUtils;

/**
 * Helpers about apps and the premium state.
 */
public final class AppUtil {

    public static boolean isPrimeUser(Context context) {
        return PrimeUtils.isPrimeUser(context);
    }

    /** Tells the user what premium gives; it may be called off the main thread. */
    public static void showPremiumDialog(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
