/*
 * Switches the wallpaper tab to its first tab, index 0, when the attached view is clicked.
 */
package com.welrovan.theme.store;

import android.view.View;

final class WallpaperTabFirstClickListener implements View.OnClickListener {

    final WallpaperTabActivity activity;

    WallpaperTabFirstClickListener(WallpaperTabActivity ac) {
        activity = ac;
    }

    public final void onClick(View view) {
        activity.selectTab(0);
    }

}
