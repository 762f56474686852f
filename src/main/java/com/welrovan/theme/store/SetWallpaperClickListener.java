/*
 * On click, offers a choice of where to apply the wallpaper when the device supports a lock screen
 * wallpaper; otherwise it applies the wallpaper at once with mode 1.
 */
package com.welrovan.theme.store;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.view.View;

import com.welrovan.theme.R;
import com.welrovan.theme.store.store.DisplayUtil;

final class SetWallpaperClickListener implements View.OnClickListener {

    final WallpaperSetActivity activity;

    SetWallpaperClickListener(WallpaperSetActivity ac) {
        activity = ac;
    }

    public final void onClick(View view) {
        if (DisplayUtil.supportsLockScreenWallpaper()) {
            new AlertDialog.Builder(activity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle(R.string.D).setItems(R.array.c, new SetWallpaperOptionListener(this)).show();
            return;
        }
        // The thread pool executor runs this task in parallel rather than queued behind other
        // serial AsyncTasks.
        new PreviewWallpaperSetTask(activity, this.activity, 1).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

}
