/*
 * Listens to status bar notifications and turns them into badge update broadcasts for the
 * launcher. onCreate registers a ServiceReceiver for the get_active_notifications_action request,
 * and onDestroy unregisters it, so the two calls must stay paired. A posted notification from a
 * badge-enabled app yields an add broadcast, and a removed notification yields a remove broadcast.
 * Both are suppressed for the default dock phone, dock message and Gmail packages, which
 * containsGmailOrSmsOrCall detects.
 */
package com.p.launcher.appbadge;

import android.annotation.TargetApi;
import android.app.Notification;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.util.Log;

import com.p.launcher.Utilities;

/**
 * Main service for show badge.
 *
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class ShowBadgeListenerService extends NotificationListenerService {

    private ServiceReceiver mReceiver;

    /**
     * check if package name is the default dock phone or message app, or gmail
     *
     * @param pkg string package name
     * @return true(contain phone, message or gmail) or false(other package)
     */
    private boolean containsGmailOrSmsOrCall(String pkg) {
        String pkg_dock_call = BadgeSettingData.getNotificationDockDefaultPhoneCom(this);
        String pkg_dock_message = BadgeSettingData.getNotificationDockDefaultMessageCom(this);
        String pkg_more_gmail = BadgeSettingData.getNotificationAppsPkg(this, "pref_more_unread_gmail_count_string");
        // Each check is a substring test on a stored setting string, so a pkg that appears
        // anywhere inside one of them counts as contained.
        return (pkg_dock_call.contains(pkg) || pkg_dock_message.contains(pkg) || pkg_more_gmail.contains(pkg));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The receiver gets this service so it can query active notifications and send broadcasts
        // when asked.
        mReceiver = new ServiceReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(getPackageName() + ".get_active_notifications_action");
        registerReceiver(mReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mReceiver);
    }

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
        Log.e("ShowBadgeListenerServic", "onListenerConnected: ");
    }
    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        if (sbn != null) {
            Notification mNotification = sbn.getNotification();
            if (mNotification != null) {
                String appPkg = BadgeSettingData.getShowBadgeApps(this);
                String pkg = sbn.getPackageName();

                // This is a substring test against the raw semicolon-joined setting, unlike the
                // split-and-exact-match used by ServiceReceiver.
                if (appPkg.contains(pkg)) {
                    // On Lollipop and later, a WhatsApp notification with no category produces no
                    // badge. Any exception while reading the category is swallowed, and the add
                    // broadcast still goes out.
                    if (TextUtils.equals("com.whatsapp", pkg)) {
                        if (Utilities.ATLEAST_LOLLIPOP) {
                            try {
                                String category = mNotification.category;
                                if (category == null) {
                                    return;
                                }
                            } catch (Exception e) {
                                // Ignore all exceptions silently.
                            }
                        }
                    }
                    // No extra_refresh_badge is set here, unlike the replay path in
                    // ServiceReceiver.
                    Intent intent = new Intent(getPackageName() + ".update_app_badge_action");
                    intent.putExtra("extra_package_name", pkg);
                    intent.putExtra("extra_add_badge", true);
                    intent.putExtra("extra_remove_badge", false);
                    if (!containsGmailOrSmsOrCall(pkg)) {
                        sendBroadcast(intent);
                    }
                }
            }
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        // Unlike the posting path, removal does not consult the badge-enabled list. A remove
        // broadcast is therefore sent for any package outside the dock phone, dock message and
        // Gmail settings.
        if (sbn != null && sbn.getNotification() != null) {
            String pkg = sbn.getPackageName();
            Intent intent = new Intent(getPackageName() + ".update_app_badge_action");
            intent.putExtra("extra_package_name", pkg);
            intent.putExtra("extra_add_badge", false);
            intent.putExtra("extra_remove_badge", true);
            if (!containsGmailOrSmsOrCall(pkg)) {
                sendBroadcast(intent);
            }
        }
    }
}
