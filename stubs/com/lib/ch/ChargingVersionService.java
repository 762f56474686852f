/*
 * Stand-in for the charging library's remote config: its server is not served, so each value is
 * read from the library's preferences ("charging_version_name") with the default the app's code
 * implies, and the popup's shows, clicks and times are written there.
 */
package com.lib.ch;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Each getter reads one key from the private "charging_version_name" preferences and gives a fixed
 * default while the key is unset. Each save method writes back with apply(): a count goes up by
 * one from the stored value, or from 0 when none is stored, and a time is the current wall-clock
 * milliseconds.
 */
public final class ChargingVersionService {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("charging_version_name", Context.MODE_PRIVATE);
    }

    public static boolean isChargingAllowKKAd(Context context) {
        return prefs(context).getBoolean("charging_allow_kk_ad", true);
    }

    public static boolean isOtherAllowKKAd(Context context) {
        return prefs(context).getBoolean("other_allow_kk_ad", true);
    }

    public static boolean isOnlyShowFBAd(Context context) {
        return prefs(context).getBoolean("only_show_fb_ad", false);
    }

    public static boolean isPopupClickBlankNotClose(Context context) {
        return prefs(context).getBoolean("popup_click_blank_not_close", false);
    }

    public static boolean isPopupShowUpper(Context context) {
        return prefs(context).getBoolean("popup_show_upper", false);
    }

    public static boolean isMatchServicePkg(Context context) {
        return prefs(context).getBoolean("match_service_pkg", true);
    }

    public static boolean isUseMobVistaSdk(Context context) {
        return prefs(context).getBoolean("use_mobvista_sdk", true);
    }

    public static String getPopupAdCtr(Context context) {
        return prefs(context).getString("popup_ad_ctr", "fb_our_yeah_bat");
    }

    public static String getBoostAdCtr(Context context) {
        return prefs(context).getString("boost_ad_ctr", "fb_our_yeah_bat");
    }

    public static String getRecentAdCtr(Context context) {
        return prefs(context).getString("recent_ad_ctr", "fb_our_yeah_bat");
    }

    /** "-1" is the built-in placement, "0" none. */
    public static String getChargingPopFBPid(Context context) {
        return prefs(context).getString("charging_pop_fb_pid", "-1");
    }

    public static String getRecentFBPid(Context context) {
        return prefs(context).getString("recent_fb_pid", "-1");
    }

    public static int getFBAdReqNum(Context context) {
        return prefs(context).getInt("fb_ad_req_num", 2);
    }

    /** Minutes a loaded ad stays fresh. */
    public static int getFBAdIntermit(Context context) {
        return prefs(context).getInt("fb_ad_intermit", 30);
    }

    public static int getAdRandomNum(Context context) {
        return prefs(context).getInt("ad_random_num", 2);
    }

    public static void savePopupAdShow(Context context) {
        SharedPreferences prefs = prefs(context);
        prefs.edit().putInt("popup_ad_show_count", prefs.getInt("popup_ad_show_count", 0) + 1)
                .putLong("popup_ad_show_time", System.currentTimeMillis()).apply();
    }

    public static void savePopupAdClick(Context context) {
        SharedPreferences prefs = prefs(context);
        prefs.edit().putInt("popup_ad_click_count", prefs.getInt("popup_ad_click_count", 0) + 1).apply();
    }

    public static void saveLastShowChargingTime(Context context) {
        prefs(context).edit().putLong("last_show_charging_time", System.currentTimeMillis()).apply();
    }
}
