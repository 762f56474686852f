/*
 * Waits until the activity's package wallpaper step reports it is done, then marks the theme
 * applied and hands control back to the activity. While polling, the runnable reposts itself on
 * the activity's handler and keeps the activity's applying flag true. Once polling stops,
 * onApplied is called whether the broadcast was sent or failed.
 */
package com.welrovan.theme.store;

import android.content.Intent;

import com.charging.util.EventLogger;
import com.welrovan.theme.store.item.ThemeInfo;

/**
 * Polls every 500 ms while applyWallpaperFromPackage is true, then sends the apply broadcast
 * once and notifies the activity.
 */
final class ApplyThemeRunnable implements Runnable {
    final ThemeApplyActivity activity;

    ApplyThemeRunnable(ThemeApplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ThemeInfo themeInfo = this.activity.themeInfo;
        if (activity.applyWallpaperFromPackage(themeInfo.packageName)) {
            this.activity.applying = true;
            this.activity.handler.postDelayed(this, 500L);
            return;
        }
        this.activity.applying = false;
        try {
            // The apply broadcast goes out only on the first completion for this theme; later runs
            // only set the flag and report back.
            if (!themeInfo.isApplied) {
                Intent intent = new Intent(activity.getPackageName() + ".ACTION_APPLY_THEME");
                intent.putExtra("EXTRA_THEME_PKG", themeInfo.packageName);
                intent.putExtra("EXTRA_THEME_NAME", themeInfo.name);
                // setPackage limits delivery to receivers inside this app's own package.
                intent.setPackage(activity.getPackageName());
                activity.sendBroadcast(intent);
            }
            themeInfo.isApplied = true;
        } catch (Exception e) {
            EventLogger.logEvent(activity, "ThemeStore", "applyTheme_run_ex");
        }
        activity.onApplied();
    }
}
