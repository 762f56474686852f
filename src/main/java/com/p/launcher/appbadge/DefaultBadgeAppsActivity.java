package com.p.launcher.appbadge;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;

import com.p.launcher.setting.pref.SelectAppsActivity;

/**
 * Chooses the apps whose notifications show as badges on their icons. Badges need the
 * notification listener, so the system's notification access page opens until it is allowed.
 */
public class DefaultBadgeAppsActivity extends SelectAppsActivity {

    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, DefaultBadgeAppsActivity.class)
                .putExtra(EXTRA_APPS, BadgeSettingData.getShowBadgeApps(activity)));
    }

    @Override
    protected void onAppsSelected(String apps) {
        // The choice is saved before the access check, so it is kept even if access is never
        // granted.
        BadgeSettingData.setShowBadgeApps(this, apps);
        // Access counts only when this app's package is among the enabled notification listeners.
        if (!NotificationManagerCompat.getEnabledListenerPackages(this).contains(getPackageName())) {
            startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
        }
    }
}
