/*
 * Click handler that puts the activity's stored bitmap back into the crop view, replacing whatever
 * crop state it held.
 */
package com.welrovan.theme.store;

import android.view.View;

final class WallpaperCropperApplyListener
implements View.OnClickListener {
    final WallpaperCropperActivity activity;

    WallpaperCropperApplyListener(WallpaperCropperActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.cropImageView.setBitmap(this.activity.bitmap);
    }
}
