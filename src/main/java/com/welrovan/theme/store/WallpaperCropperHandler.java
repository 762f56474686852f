/*
 * Runs on the thread of the Looper it was created with and turns failure messages from
 * CropWallpaperSetTask into UI feedback.
 */
package com.welrovan.theme.store;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.welrovan.theme.R;

final class WallpaperCropperHandler
extends Handler {
    final WallpaperCropperActivity activity;

    WallpaperCropperHandler(WallpaperCropperActivity wallpaperCropperActivity) {
        this.activity = wallpaperCropperActivity;
    }

    @Override
    public final void handleMessage(Message msg) {
        // 1001 is the failure message sent by CropWallpaperSetTask; it hides the spinner and reports
        // the failure.
        if (msg.what == 1001) {
            this.activity.findViewById(R.id.loading_progress).setVisibility(View.INVISIBLE);
            Toast.makeText(this.activity.getApplicationContext(), R.string.set_wallpaper_failed, Toast.LENGTH_SHORT).show();
        }
        int what = msg.what;
        // Every message, including 1001, still reaches the base handler.
        super.handleMessage(msg);
    }
}
