/*
 * Tracks theme package changes for the mine tab. The install and uninstall actions from
 * ThemeActions reload its view at once, while other matching package broadcasts only mark it for a
 * later refresh.
 */
package com.welrovan.theme.store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.welrovan.theme.store.store.DisplayUtil;

final class MineTabReceiver extends BroadcastReceiver {

    final MineTabActivity activity;

    MineTabReceiver(MineTabActivity mineTabActivity) {
        activity = mineTabActivity;
    }

    public final void onReceive(Context context, Intent intent) {
        String packageName = intent.getDataString();
        String action = intent.getAction();
        if (TextUtils.equals(action, ThemeActions.uninstalledAction) || TextUtils.equals(action, ThemeActions.installedThemeAction)) {
            activity.needsRefresh = true;
            activity.tabView.reload();
            activity.needsRefresh = false;
            return;
        }
        // Data arrives as "package:<name>"; the refresh is flagged when the name has the fixed
        // prefix, or in any case whenever the other fixed package is installed.
        if ((packageName == null || !packageName.startsWith("package:com.kk.launcher.theme")) && !DisplayUtil.isPackageInstalled(context, "com.oplus.launcher.themes")) {
            return;
        } else {
            activity.needsRefresh = true;
        }
    }

}
