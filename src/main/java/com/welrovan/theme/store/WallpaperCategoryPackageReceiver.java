/*
 * Reacts to broadcasts for WallpaperEachCategoryActivity by toggling its loaded flag. The two
 * theme actions from ThemeActions trigger an immediate refresh. Any other action only marks the
 * activity as loaded, and only when the package in the intent data starts with a fixed prefix or a
 * fixed theme package is installed.
 */
package com.welrovan.theme.store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.welrovan.theme.store.store.DisplayUtil;

final class WallpaperCategoryPackageReceiver
extends BroadcastReceiver {
    final WallpaperEachCategoryActivity activity;

    WallpaperCategoryPackageReceiver(WallpaperEachCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String dataString = intent.getDataString();
        String action = intent.getAction();
        if (!TextUtils.equals(action, ThemeActions.uninstalledAction) && !TextUtils.equals(action, ThemeActions.installedThemeAction)) {
            // && binds tighter than ||, so the installed-package check alone is enough.
            if (dataString != null && dataString.startsWith("package:com.kk.launcher.theme") || DisplayUtil.isPackageInstalled(context, "com.oplus.launcher.themes")) {
                this.activity.loaded = true;
            }
        } else {
            // loaded is true only while refresh() runs and is reset right after.
            this.activity.loaded = true;
            this.activity.refresh();
            this.activity.loaded = false;
        }
    }
}
