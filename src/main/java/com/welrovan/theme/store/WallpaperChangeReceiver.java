/*
 * On any broadcast it receives, reloads the wallpaper list and refreshes the grid. It then
 * unregisters the receiver held in owner.installReceiver and calls clearInstallReceiver.
 */
package com.welrovan.theme.store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welrovan.theme.store.store.FileUtils;

final class WallpaperChangeReceiver extends BroadcastReceiver {
    final MineWallpaperView owner;

    WallpaperChangeReceiver(MineWallpaperView mineWallpaperView) {
        this.owner = mineWallpaperView;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        owner.wallpaperNames = FileUtils.listWallpapers();
        owner.adapter.notifyDataSetChanged();
        owner.activity.unregisterReceiver(owner.installReceiver);
        MineWallpaperView.clearInstallReceiver(owner);
    }
}
