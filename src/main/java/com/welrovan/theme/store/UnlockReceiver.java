/*
 * Starts the theme download in ThemeDownloadActivity on receiving the unlock broadcast, whose
 * action is the app's package name followed by _action_theme_unlock. Intents with any other action
 * are ignored.
 */
package com.welrovan.theme.store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

final class UnlockReceiver extends BroadcastReceiver {
    final ThemeDownloadActivity activity;

    UnlockReceiver(ThemeDownloadActivity activ1) {
        this.activity = activ1;
    }

    @Override
    public final void onReceive(Context arg0, Intent intent) {
        if (TextUtils.equals(intent.getAction(),
                activity.getPackageName() + "_action_theme_unlock")) {
            activity.downloadTheme();
        }
    }
}
