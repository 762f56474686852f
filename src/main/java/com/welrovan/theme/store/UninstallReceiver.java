/*
 * Receives the uninstall_theme action and forwards the package, position and name to
 * MineThemeView.uninstallTheme.
 */
package com.welrovan.theme.store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

final class UninstallReceiver extends BroadcastReceiver {
    final MineThemeView owner;

    UninstallReceiver(MineThemeView mineThemeView) {
        this.owner = mineThemeView;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (TextUtils.equals(intent.getAction(), "uninstall_theme")) {
            // The position defaults to 0 when the extra is missing; the package and name are null
            // when absent.
            int uninstallIndex = intent.getIntExtra("uninstall_position", 0);
            String uninstallPkg = intent.getStringExtra("uninstall_pkg");
            String uninstallName = intent.getStringExtra("uninstall_name");
            MineThemeView.uninstallTheme(owner, uninstallPkg, uninstallIndex, uninstallName);
        }
    }
}
