/*
 * Stand-in for the charging module's boost reporter: the module is not served, so this only
 * writes the reports to the log.
 */
package com.charging.boost;

import android.content.Context;
import android.util.Log;

public final class BoostReporter {
    private static final String TAG = "BoostReporter";

    public static void report(Context context) {
        Log.d(TAG, "report");
    }

    public static void update(Context context) {
        Log.d(TAG, "update");
    }

    public static void reportBoost(Context context) {
        Log.d(TAG, "boost");
    }
}
