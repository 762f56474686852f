/*
 * Stand-in for the Bat ad SDK's configuration: the app key the app registered (none here), the
 * default number of ads, and the state of the last request, in the SDK's preferences.
 */
package com.obrivio.impl.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class AppConfig {

    public static final class CampaignStatus {
        public final boolean changed;

        CampaignStatus(boolean changed) {
            this.changed = changed;
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("bat_ad_config", Context.MODE_PRIVATE);
    }

    /** Install states come from the SDK's server, which is not served. */
    public static void refreshInstallState(Context context) {
    }

    /** Click states come from the SDK's server, which is not served. */
    public static void refreshClickState(Context context) {
    }

    public static CampaignStatus getCampaignStatus(Context context, String campId) {
        return new CampaignStatus(false);
    }

    public static int getDefaultAdsNum(Context context) {
        return 1;
    }

    public static String getAppKey(Context context) {
        return prefs(context).getString("app_key", null);
    }

    public static void saveRequestState(Context context, int state, int count) {
        prefs(context).edit().putInt("request_state", state).putInt("request_count", count).apply();
    }
}
