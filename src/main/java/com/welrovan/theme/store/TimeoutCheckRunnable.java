/*
 * Ends the loading state of ThemeEachCategoryActivity when run. Loading is always dismissed, and
 * the time-out toast appears only when the theme list exists and is empty; a null list shows
 * nothing.
 */
package com.welrovan.theme.store;

import android.widget.Toast;

final class TimeoutCheckRunnable implements Runnable {

    final ThemeEachCategoryActivity activity;

    TimeoutCheckRunnable(ThemeEachCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.dismissLoading();
        if (activity.themes != null && activity.themes.size() <= 0) {
            Toast.makeText(activity, "Time out, please check later", Toast.LENGTH_SHORT).show();
        }
    }
}
