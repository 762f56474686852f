/*
 * Dialog button that opens the system page where the user lets this package change system
 * settings, then closes the dialog.
 */
package com.welrovan.sidebar.torch;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.charging.util.AlertDialogHelper;

final class WriteSettingsListener
        implements android.view.View.OnClickListener {

    WriteSettingsListener(TorchActivity torchactivity, AlertDialogHelper alertdialoghelper) {
        activity = torchactivity;
        dialog = alertdialoghelper;
    }

    public final void onClick(View view) {
        Intent intent = new Intent("android.settings.action.MANAGE_WRITE_SETTINGS");
        // The "package:" URI points the page at this app, and FLAG_ACTIVITY_NEW_TASK starts it as
        // its own task.
        intent.setData(Uri.parse((new StringBuilder()).append("package:").append(activity.getPackageName()).toString()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // Any failure to start the page, such as no activity handling the action, is ignored,
            // so the dialog is still dismissed.
            activity.startActivity(intent);
        } catch (Exception e) {
        }
        dialog.dismiss();
    }

    final AlertDialogHelper dialog;
    final TorchActivity activity;
}
