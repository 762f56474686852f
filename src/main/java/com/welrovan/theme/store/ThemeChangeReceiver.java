/*
 * Listens for theme install and uninstall broadcasts on behalf of the tab activity. The activity's
 * own theme actions reload the latest list and refresh the categories at once. Other broadcasts
 * only raise needsReload for the activity to act on later.
 */
package com.welrovan.theme.store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.welrovan.theme.store.store.DisplayUtil;

final class ThemeChangeReceiver extends BroadcastReceiver {
    final ThemeTabActivity activity;

    ThemeChangeReceiver(ThemeTabActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String pkgName = intent.getDataString();
        String action = intent.getAction();
        if (TextUtils.equals(action, ThemeActions.uninstalledAction) || TextUtils.equals(action, ThemeActions.installedThemeAction)) {
            activity.needsReload = true;
            activity.latestView.reload();
            activity.categoryView.refresh();
            activity.needsReload = false;
        } else if (pkgName != null && pkgName.startsWith("package:com.kk.launcher.theme") || DisplayUtil.isPackageInstalled(context, "com.oplus.launcher.themes")) {
            activity.needsReload = true;
        }
    }
}
