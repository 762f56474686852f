/*
 * Stand-in for the app's billing library (the premium purchase): the app store's billing service is
 * not served, so every user is unpaid and the prime dialog sells nothing; only a test's own call to
 * setPrimeUser marks the install paid.
 */
package com.p.ad.billing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

public final class PrimeUtils {

    private static android.content.SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("billing", Context.MODE_PRIVATE);
    }

    public static boolean isPrimeUser(Context context) {
        return prefs(context).getBoolean("prime_user", false);
    }

    /** A test's own call. */
    public static void setPrimeUser(Context context, boolean prime) {
        prefs(context).edit().putBoolean("prime_user", prime).commit();
    }

    public static void showPrimeDialog(Activity activity, FlashlightController billing, int message) {
        new AlertDialog.Builder(activity).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }
}
