/*
 * Runs when loading takes too long: it dismisses the activity's dialog and shows a toast only if
 * the wallpaper list exists but is empty, so a null list gets no toast.
 */
package com.welrovan.theme.store;

import android.widget.Toast;

final class WallpaperTimeoutTask
implements Runnable {
    final WallpaperEachCategoryActivity activity;

    WallpaperTimeoutTask(WallpaperEachCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.dismissDialog();
        if (this.activity.wallpapers != null && this.activity.wallpapers.size() <= 0) {
            Toast.makeText(this.activity, "Time out, please check later", Toast.LENGTH_SHORT).show();
        }
    }
}
