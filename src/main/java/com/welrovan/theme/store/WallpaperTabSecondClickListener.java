/*
 * Switches the wallpaper tab to its second tab, index 1, when the attached view is clicked.
 */
package com.welrovan.theme.store;

import android.view.View;

final class WallpaperTabSecondClickListener implements View.OnClickListener {

    final WallpaperTabActivity activity;

    WallpaperTabSecondClickListener(WallpaperTabActivity ac) {
        activity = ac;
    }

    public final void onClick(View view) {
        activity.selectTab(1);
    }

}
