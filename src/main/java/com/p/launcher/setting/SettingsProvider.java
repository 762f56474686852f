/*
 * Static reads and writes of the launcher's settings in the app's default SharedPreferences,
 * fetched anew from the given context on each call. The getters that take a default pass the
 * caller's default straight through. getString, getInt and getBoolean build on them with a
 * resource string, 0 or false. Each put opens an editor and calls apply(), so a read right after
 * sees the new value in memory while the disk write may still be pending.
 */
package com.p.launcher.setting;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The launcher's settings in the default preferences, each read with the default its caller
 * gives.
 */
public final class SettingsProvider {

    public static int getIntCustomDefault(Context context, String key, int def) {
        // The default is returned only when the key is absent; a key saved with another type makes
        // SharedPreferences throw ClassCastException.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, def);
    }

    public static boolean getBooleanCustomDefault(Context context, String key, boolean def) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, def);
    }

    public static String getStringCustomDefault(Context context, String key, String def) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, def);
    }

    /** The string, or the resource's string when none is saved. */
    public static String getString(Context context, String key, int defResId) {
        // The resource string is looked up before the preference is read, so it is resolved even
        // when a value is saved.
        return getStringCustomDefault(context, key, context.getString(defResId));
    }

    /** The int; 0 when none is saved. */
    public static int getInt(Context context, String key) {
        return getIntCustomDefault(context, key, 0);
    }

    public static boolean getBoolean(Context context, String key) {
        return getBooleanCustomDefault(context, key, false);
    }

    public static float getFloatCustomDefault(Context context, String key, float def) {
        return PreferenceManager.getDefaultSharedPreferences(context).getFloat(key, def);
    }

    public static void putInt(Context context, String key, int value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).apply();
    }

    public static void putFloat(Context context, String key, float value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putFloat(key, value).apply();
    }

    public static void putString(Context context, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }
}
