/*
 * Click handler that finishes the StorageManageActivity it was built with.
 */
package com.welrovan.sidebar;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
    final StorageManageActivity activity;

    FinishClickListener(StorageManageActivity storageManageActivity) {
        this.activity = storageManageActivity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}
