/*
 * Replays badge state on request. When a broadcast with the host package's
 * get_active_notifications_action arrives, it walks the listener service's active notifications.
 * For each one whose package is in the semicolon-separated badge-enabled setting, it sends an
 * update_app_badge_action broadcast asking for a badge to be added. The service passes itself in,
 * so the receiver reads notifications and settings and sends broadcasts through it.
 */
package com.p.launcher.appbadge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

final class ServiceReceiver extends BroadcastReceiver {

    final ShowBadgeListenerService service;

    ServiceReceiver(ShowBadgeListenerService aBadgeService) {
        service = aBadgeService;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(service.getPackageName() + ".get_active_notifications_action")) {
            // Re-send an add-badge broadcast for every active notification of a badge-enabled app
            for (StatusBarNotification sbn : service.getActiveNotifications()) {
                // Entries without a Notification object are skipped before any settings lookup.
                if (sbn.getNotification() == null) {
                    continue;
                }
                String pkg = sbn.getPackageName();

                // The setting is reread and split for every notification. For example, "a.b;c.d"
                // becomes [a.b, c.d], so only an exact package match passes the check below.
                List<String> list = new ArrayList<String>();
                String appPkg = BadgeSettingData.getShowBadgeApps(service);
                if (!TextUtils.isEmpty(appPkg)) {
                    String[] pkgArray = appPkg.split(";");
                    for (int i = 0; i < pkgArray.length; i++) {
                        list.add(pkgArray[i]);
                    }
                }

                if (!list.contains(pkg)) {
                    continue;
                }

                Intent addBadgeIntent = new Intent(service.getPackageName() + ".update_app_badge_action");
                addBadgeIntent.putExtra("extra_package_name", pkg);
                addBadgeIntent.putExtra("extra_add_badge", true);
                // The refresh flag is sent explicitly as false, so the add request is not treated
                // as a refresh.
                addBadgeIntent.putExtra("extra_remove_badge", false);
                addBadgeIntent.putExtra("extra_refresh_badge", false);
                service.sendBroadcast(addBadgeIntent);
            }
        }
    }
}
