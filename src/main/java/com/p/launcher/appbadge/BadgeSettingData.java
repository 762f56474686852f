package com.p.launcher.appbadge;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The badge settings, in the default preferences. Each app list is package names joined by ";",
 * empty when none is chosen.
 */
public final class BadgeSettingData {

    /** The apps whose notifications put a badge on their icons. */
    public static String getShowBadgeApps(Context context) {
        return getNotificationAppsPkg(context, "pref_show_badge_apps");
    }

    public static void setShowBadgeApps(Context context, String apps) {
        // commit() writes at once, so a read right after sees the new list; a null list removes
        // the key and later reads give the empty string.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("pref_show_badge_apps", apps).commit();
    }

    /** The dock's phone app, when its badge is counted elsewhere than from its notifications. */
    public static String getNotificationDockDefaultPhoneCom(Context context) {
        return getNotificationAppsPkg(context, "pref_more_missed_call_count_string");
    }

    /** The dock's messaging app, when its badge is counted elsewhere than from its notifications. */
    public static String getNotificationDockDefaultMessageCom(Context context) {
        return getNotificationAppsPkg(context, "pref_more_unread_sms_count_string");
    }

    public static String getNotificationAppsPkg(Context context, String key) {
        // Any key that was never set reads as the empty string.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
    }
}
