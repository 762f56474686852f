/*
 * Closes WallpaperSetActivity when the view this listener is attached to is clicked.
 */
package com.welrovan.theme.store;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {

    final WallpaperSetActivity activity;

    FinishClickListener(WallpaperSetActivity ac) {
        activity = ac;
    }

    public final void onClick(View view) {
        activity.finish();
    }

}
