/*
 * Reacts to broadcasts on behalf of ThemeEachCategoryActivity. The two actions defined in
 * ThemeActions set hasLoaded, call refresh and then clear hasLoaded, so the flag reads true only
 * during that refresh call. Any other action never refreshes: it only sets hasLoaded, and only
 * when the data string starts with that package prefix or the named package is installed.
 */
package com.welrovan.theme.store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.welrovan.theme.store.store.DisplayUtil;

final class ThemeCategoryPackageReceiver extends BroadcastReceiver {

    final ThemeEachCategoryActivity activity;

    ThemeCategoryPackageReceiver(ThemeEachCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String dataString = intent.getDataString();
        String action = intent.getAction();
        if (!TextUtils.equals(action, ThemeActions.uninstalledAction)
                && !TextUtils.equals(action, ThemeActions.installedThemeAction)) {
            if ((dataString != null && dataString.startsWith("package:com.kk.launcher.theme"))
                    || DisplayUtil.isPackageInstalled(context, "com.oplus.launcher.themes")) {
                activity.hasLoaded = true;
            }
            return;
        }
        activity.hasLoaded = true;
        activity.refresh();
        activity.hasLoaded = false;
    }
}
