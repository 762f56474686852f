package com.welrovan.theme.store;

import android.content.Intent;
import android.view.View;

final class CropClickListener implements View.OnClickListener {

    final WallpaperSetActivity activity;

    CropClickListener(WallpaperSetActivity ac) {
        activity = ac;
    }

    /**
     * Online data and a local URI can both be attached. Each one fires its own callback before the
     * cropper starts.
     */
    public final void onClick(View view) {
        Intent intent = new Intent(activity, WallpaperCropperActivity.class);
        if (activity.wallpaperData != null) {
            intent.putExtra("wallpaper_data", activity.wallpaperData);
            activity.onCropOnlineWallpaper();
        }
        if (activity.wallpaperUri != null) {
            intent.setData(activity.wallpaperUri);
            activity.onCropLocalWallpaper();
        }
        activity.startActivityForResult(intent, 1);
    }

}
