/*
 * Runs after a wait to reload theme data in ThemeDownloadActivity. It shows a time-out toast only
 * when the apply button exists and still has no child views.
 */
package com.welrovan.theme.store;

import android.widget.Toast;

final class TimeoutRunnable implements Runnable {
    final ThemeDownloadActivity activity;

    TimeoutRunnable(ThemeDownloadActivity activ1) {
        this.activity = activ1;
    }

    @Override
    public final void run() {
        activity.loadThemeData();
        if (activity.applyButton == null || activity.applyButton.getChildCount() > 0) {
            return;
        }
        Toast.makeText(activity, "Time out, please check later", Toast.LENGTH_SHORT).show();
    }
}
