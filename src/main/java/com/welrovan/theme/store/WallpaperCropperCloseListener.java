/*
 * Click handler that closes the cropper by finishing its activity, without applying any wallpaper
 * or setting a result.
 */
package com.welrovan.theme.store;

import android.view.View;

final class WallpaperCropperCloseListener
implements View.OnClickListener {
    final WallpaperCropperActivity activity;

    WallpaperCropperCloseListener(WallpaperCropperActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
