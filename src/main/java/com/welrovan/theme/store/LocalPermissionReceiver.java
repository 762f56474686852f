/*
 * On any broadcast it receives, asks the user for external storage read access; the activity's
 * permission result must match request code 123.
 */
package com.welrovan.theme.store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class LocalPermissionReceiver extends BroadcastReceiver {

    final KKStoreTabHostActivity activity;

    LocalPermissionReceiver(KKStoreTabHostActivity ac) {
        activity = ac;
    }

    public final void onReceive(Context context, Intent intent) {
        activity.requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 123);
    }

}
