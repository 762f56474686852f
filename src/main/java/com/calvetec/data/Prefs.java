/*
 * Static helpers over one private SharedPreferences file named battery, which the receiver, the
 * fragments and CleanHelper share. Each put writes one key with apply, which changes the in-memory
 * value at once and saves it to disk in the background.
 */
package com.calvetec.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The battery module's stored values: battery readings, bonuses and clean times.
 */
public final class Prefs {
    private static SharedPreferences get(Context context) {
        return context.getSharedPreferences("battery", Context.MODE_PRIVATE);
    }

    /**
     * Each getter returns defValue when the key is absent.
     */
    public static int getInt(Context context, String key, int defValue) {
        return get(context).getInt(key, defValue);
    }

    public static long getLong(Context context, String key, long defValue) {
        return get(context).getLong(key, defValue);
    }

    public static String getString(Context context, String key, String defValue) {
        return get(context).getString(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        get(context).edit().putInt(key, value).apply();
    }

    public static void putString(Context context, String key, String value) {
        get(context).edit().putString(key, value).apply();
    }
}
