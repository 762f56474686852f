/*
 * On a broadcast, reloads the local wallpaper paths, refreshes the grid and then notifies the view
 * that the wallpapers were reloaded.
 */
package com.welrovan.theme.store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welrovan.theme.store.util.FileUtils;

final class LocalWallpaperChangeReceiver extends BroadcastReceiver {

    final WallpaperLocalView localView;

    LocalWallpaperChangeReceiver(WallpaperLocalView local) {
        localView = local;
    }

    public final void onReceive(Context context, Intent intent) {
        localView.wallpaperPaths = FileUtils.getLocalWallpapers();
        localView.adapter.notifyDataSetChanged();
        // Unregisters the receiver held in wallpaperReceiver, so later broadcasts are ignored
        // until it is registered again.
        localView.activity.unregisterReceiver(localView.wallpaperReceiver);
        localView.onWallpapersReloaded();
    }

}
