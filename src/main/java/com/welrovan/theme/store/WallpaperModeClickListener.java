/*
 * Turns the set-wallpaper dialog choice into a mode and starts CropWallpaperSetTask on the
 * thread-pool executor, so it does not wait behind other tasks on AsyncTask's default serial
 * executor.
 */
package com.welrovan.theme.store;

import android.content.DialogInterface;
import android.os.AsyncTask;

final class WallpaperModeClickListener
implements DialogInterface.OnClickListener {
    final CropOptionsClickListener owner;

    WallpaperModeClickListener(CropOptionsClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // item 0 -> mode 1, item 1 -> mode 2, any other item -> mode 3
        int mode = which != 0 ? (which != 1 ? 3 : 2) : 1;
        // The activity serves as both the task's owner and its context.
        new CropWallpaperSetTask(this.owner.activity, this.owner.activity, mode).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }
}
