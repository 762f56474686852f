/*
 * Stand-in for an analytics SDK's session and event calls (obfuscated name com.b.a.b): the
 * service is not served, so this only writes the events to the log.
 */
package com.b.a;

import android.content.Context;
import android.util.Log;

public final class b {
    private static final String TAG = "Analytics";

    public static void a(Context context) {
        Log.d(TAG, "session end " + context.getClass().getName());
    }

    public static void a(Context context, Throwable error) {
        Log.d(TAG, "error", error);
    }

    public static void a(Context context, String error) {
        Log.d(TAG, "error " + error);
    }

    public static void b(Context context) {
        Log.d(TAG, "session start " + context.getClass().getName());
    }

    public static void b(Context context, String event) {
        Log.d(TAG, "event " + event);
    }
}
