/*
 * Starts the wallpaper cropper with request code 1, passing the wallpaper that
 * WallpaperSetActivity shows and telling that activity which kind of crop began.
 */
package com.welrovan.theme.store;

import android.content.Intent;
import android.view.View;

final class CropClickListener implements View.OnClickListener {

    final WallpaperSetActivity activity;

    CropClickListener(WallpaperSetActivity ac) {
        activity = ac;
    }

    public final void onClick(View view) {
        Intent intent = new Intent(activity, WallpaperCropperActivity.class);
        // An online item goes as the extra and a local image as the intent data; if both are set,
        // both are sent and both activity callbacks run.
        if (activity.wallpaperItem != null) {
            intent.putExtra("wallpaper_data", activity.wallpaperItem);
            activity.onCropOnlineWallpaper();
        }
        if (activity.imageUri != null) {
            intent.setData(activity.imageUri);
            activity.onCropLocalWallpaper();
        }
        activity.startActivityForResult(intent, 1);
    }

}
