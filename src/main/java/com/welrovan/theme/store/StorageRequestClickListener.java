/*
 * Dialog button handler that asks for storage access by broadcasting a request intent limited to
 * this app's own package; it does not check which button was pressed.
 */
package com.welrovan.theme.store;

import android.content.DialogInterface;
import android.content.Intent;

final class StorageRequestClickListener implements DialogInterface.OnClickListener {
    final ThemeTabActivity activity;

    StorageRequestClickListener(ThemeTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent requestStorageIntent = new Intent(".REQUEST_STORAGE_INTENT");
        requestStorageIntent.setPackage(activity.getPackageName());
        activity.sendBroadcast(requestStorageIntent);
    }
}
