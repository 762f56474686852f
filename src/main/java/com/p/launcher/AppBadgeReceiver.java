/*
 * Keeps a count of notifications for each package from broadcasts on a package-scoped action and
 * puts the new count on every matching icon under the drag layer. register() starts listening
 * first and then asks the badge service for the notifications already there, so replies that
 * arrive right away are received. Counts live only in this object's map.
 */
package com.p.launcher;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;

/**
 * Counts the notifications of each app that the badge service tells of, and puts the count on the
 * app's icons. When registered, it asks the service for the notifications already there.
 */
final class AppBadgeReceiver extends BroadcastReceiver {
    final Launcher launcher;
    private final HashMap<String, Integer> mCounts = new HashMap<>();

    AppBadgeReceiver(Launcher launcher) {
        this.launcher = launcher;
    }

    void register() {
        IntentFilter filter = new IntentFilter(launcher.getPackageName() + ".update_app_badge_action");
        launcher.registerReceiver(this, filter);
        // setPackage limits the request to components of the launcher's own package.
        launcher.sendBroadcast(new Intent(launcher.getPackageName() + ".get_active_notifications_action")
                .setPackage(launcher.getPackageName()));
    }

    int getCount(String packageName) {
        Integer count = mCounts.get(packageName);
        // A package that has never been reported counts as 0.
        return count == null ? 0 : count;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String packageName = intent.getStringExtra("extra_package_name");
        if (packageName == null) {
            return;
        }
        int count = getCount(packageName);
        // An add raises the count by one and a remove lowers it but never below 0 (0 stays 0);
        // with neither flag the current count is stored unchanged and the icons are still
        // repainted.
        if (intent.getBooleanExtra("extra_add_badge", false)) {
            count++;
        } else if (intent.getBooleanExtra("extra_remove_badge", false)) {
            count = Math.max(0, count - 1);
        }
        mCounts.put(packageName, count);
        updateIcons(launcher.getDragLayer(), packageName, count);
    }

    /**
     * Walks the view tree depth first: a matching icon gets the count, and any other view group is
     * searched in turn, so icons nested in pages or folders are reached.
     */
    private static void updateIcons(ViewGroup group, String packageName, int count) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // Only views tagged with an AppInfo have a component; any other view gets null and
            // never matches.
            ComponentName cn = child.getTag() instanceof AppInfo ? ((AppInfo) child.getTag()).componentName : null;
            if (child instanceof BubbleTextView && cn != null && cn.getPackageName().equals(packageName)) {
                ((BubbleTextView) child).setBadgeCount(count);
            } else if (child instanceof ViewGroup) {
                updateIcons((ViewGroup) child, packageName, count);
            }
        }
    }
}
