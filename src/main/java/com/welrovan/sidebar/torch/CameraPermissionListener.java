/*
 * Button handler for the camera-permission dialog that TorchActivity.checkCameraPermission builds.
 * It asks the system for the CAMERA permission and then closes the dialog.
 */
package com.welrovan.sidebar.torch;

import android.support.v4.app.ActivityCompat;
import android.view.View;

import com.charging.util.AlertDialogHelper;

final class CameraPermissionListener
        implements android.view.View.OnClickListener {

    CameraPermissionListener(TorchActivity torchactivity, AlertDialogHelper alertdialoghelper) {
        activity = torchactivity;
        dialog = alertdialoghelper;
    }

    public final void onClick(View view) {
        // The request code 1001 comes back through TorchActivity.onRequestPermissionsResult, which
        // only calls super.
        ActivityCompat.requestPermissions(activity, new String[]{"android.permission.CAMERA"}, 1001);
        dialog.dismiss();
    }

    final AlertDialogHelper dialog;
    final TorchActivity activity;
}
