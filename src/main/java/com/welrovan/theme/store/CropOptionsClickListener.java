/*
 * Handles the crop screen's confirm button. Where lock-screen wallpapers are supported, it offers
 * a choice dialog whose items are handled by WallpaperModeClickListener. Otherwise it starts the
 * wallpaper-setting task straight away on the shared thread pool, with mode value 1.
 */
package com.welrovan.theme.store;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.view.View;

import com.welrovan.theme.R;
import com.welrovan.theme.store.store.DisplayUtil;

final class CropOptionsClickListener implements View.OnClickListener {
    final WallpaperCropperActivity activity;

    CropOptionsClickListener(WallpaperCropperActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (DisplayUtil.supportsLockScreenWallpaper()) {
            new AlertDialog.Builder(activity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                    .setTitle(R.string.D)
                    .setItems(R.array.c, new WallpaperModeClickListener(this))
                    .show();
        } else {
            // 直接设置
            new CropWallpaperSetTask(activity, activity, 1).executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }
}
