/*
 * Held by the wallpaper tab activity; when its broadcast arrives, it marks the activity's pages
 * stale and then has them reload.
 */
package com.welrovan.theme.store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class WallpaperTabReceiver extends BroadcastReceiver {

    final WallpaperTabActivity activity;

    WallpaperTabReceiver(WallpaperTabActivity wallpaperTabActivity) {
        activity = wallpaperTabActivity;
    }

    /**
     * The wallpaper config has arrived: both pages load it again.
     */
    public final void onReceive(Context context, Intent intent) {
        activity.needsRefresh = true;
        activity.refreshPages();
    }
}
