/*
 * Turns the chosen dialog entry into a wallpaper mode and starts PreviewWallpaperSetTask with that
 * mode.
 */
package com.welrovan.theme.store;

import android.content.DialogInterface;
import android.os.AsyncTask;

final class SetWallpaperOptionListener implements DialogInterface.OnClickListener {

    final SetWallpaperClickListener parent;

    SetWallpaperOptionListener(SetWallpaperClickListener pa) {
        parent = pa;
    }


    public final void onClick(DialogInterface dialogInterface, int which) {
        // Entry 0 gives mode 1 and entry 1 gives mode 2; any other entry, such as 2, gives mode 3,
        // which sets both targets.
        int mode = 3;
        if (which == 0) {
            mode = 1;
        } else if (which == 1) {
            mode = 2;
        }
        new PreviewWallpaperSetTask(parent.activity, parent.activity, mode).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }
}
