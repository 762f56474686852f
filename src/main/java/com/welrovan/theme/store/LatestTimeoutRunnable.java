/*
 * Runs when loading the latest themes takes too long: it hides the loading indicator and shows a
 * timeout toast only if the list exists but is still empty.
 */
package com.welrovan.theme.store;

import android.widget.Toast;

final class LatestTimeoutRunnable implements Runnable {
    final ThemeLatestView view;

    LatestTimeoutRunnable(ThemeLatestView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        view.dismissLoading();
        if (view.themes != null && view.themes.size() <= 0) {
            Toast.makeText(view.activity, "Time out, please check later", Toast.LENGTH_SHORT).show();
        }
    }
}
