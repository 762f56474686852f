/*
 * Stand-in for the charging module's event logger: that module is not served, so this only
 * writes the events to the log.
 */
package com.charging.util;

import android.content.Context;
import android.util.Log;

public final class EventLogger {
    private static final String TAG = "EventLogger";

    public static void logEvent(Context context, String event) {
        Log.d(TAG, event);
    }

    public static void logEvent(Context context, String event, String value) {
        Log.d(TAG, event + " " + value);
    }

    public static void logSingleEvent(Context context, String event) {
        Log.d(TAG, event);
    }

    public static void log(Context context, String category, String event) {
        Log.d(TAG, category + " " + event);
    }

    public static void logAction(Context context, String category, String action) {
        Log.d(TAG, category + " " + action);
    }
}
