/*
 * Shows a dialog saying the desktop is locked, with an unlock and a cancel button. The launcher's
 * isAlreadyOpenLockDialog flag is set before the dialog is built and cleared by its dismiss
 * listener. A caller that passes that flag as alreadyOpen therefore gets at most one dialog at a
 * time.
 */
package com.p.launcher.util;

import android.content.DialogInterface;
import android.view.View;

import com.p.launcher.Launcher;
import com.p.launcher.dialog.MaterialDialog;
import com.p.launcher.setting.SettingsProvider;
import com.welrovan.plauncher.R;

public final class UIUtils {

    /**
     * Tells that the desktop is locked and offers to unlock it; shown once while it is open.
     */
    public static void showDesktopLockDialog(final Launcher launcher, boolean alreadyOpen) {
        if (alreadyOpen) {
            return;
        }
        // This is set before show so that a repeated call made while this dialog is up returns
        // early.
        launcher.isAlreadyOpenLockDialog = true;
        final MaterialDialog dialog = new MaterialDialog(launcher);
        dialog.setTitle(R.string.desktop_locked_title)
                .setMessage(R.string.desktop_locked_message)
                .setPositiveButton(R.string.desktop_unlock, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unlocking writes false to the lock setting. The dismiss that follows
                        // also clears the open flag through the listener below.
                        SettingsProvider.putBoolean(launcher, "ui_desktop_lock_desktop", false);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface d) {
                        // This runs whenever the dialog is dismissed, so the next locked-desktop
                        // action can show the dialog again.
                        launcher.isAlreadyOpenLockDialog = false;
                    }
                })
                .show();
    }
}
