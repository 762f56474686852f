/*
 * Reacts to the crop-mode radio buttons by sizing the cropper's target area from the shared
 * ScreenConfig statics: one screen width for a single-screen wallpaper, two widths for a scrolling
 * one.
 */
package com.welrovan.theme.store;

import android.widget.RadioGroup;

import com.welrovan.theme.R;
import com.welrovan.theme.store.config.ScreenConfig;

final class CropModeCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final WallpaperCropperActivity activity;

    CropModeCheckedListener(WallpaperCropperActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        boolean ready = true;
        // Zero or negative sizes mean ScreenConfig is not filled yet; if init still leaves them
        // unset, no target size is applied.
        if (ScreenConfig.screenWidth <= 0 || ScreenConfig.screenHeight <= 0) {
            ScreenConfig.init(activity);
            ready = ScreenConfig.screenWidth > 0 && ScreenConfig.screenHeight > 0;
        }
        if (ready) {
            if (checkedId == R.id.mode_single_screen) { // 静态壁纸
                activity.cropImageView.setTargetSize(ScreenConfig.screenWidth, ScreenConfig.screenHeight);
            } else if (checkedId == R.id.mode_scrolling) { // 滚动壁纸
                // On a 1080x1920 screen this asks for a 2160x1920 crop.
                activity.cropImageView.setTargetSize(ScreenConfig.screenWidth * 2, ScreenConfig.screenHeight);
            }
        }
    }
}
