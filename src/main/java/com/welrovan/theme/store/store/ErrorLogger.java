/*
 * Four static wrappers over android.util.Log under one tag: messages, throwables and numeric codes
 * go out at warning level, and logError writes a throwable at error level.
 */
package com.welrovan.theme.store.store;

import android.util.Log;

/**
 * Writes the store's errors and trace points to the log.
 */
public final class ErrorLogger {
    private static final String TAG = "ThemeStore";

    public static void log(String message) {
        Log.w(TAG, message);
    }

    public static void log(Throwable error) {
        Log.w(TAG, error);
    }

    public static void logError(Throwable error) {
        Log.e(TAG, "error", error);
    }

    public static void logCode(int code) {
        Log.w(TAG, "code " + code);
    }
}
