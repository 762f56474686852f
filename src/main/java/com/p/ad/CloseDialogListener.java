/*
 * Finishes the owning ClearAdDialogActivity on any click of the view it is attached to.
 */
package com.p.ad;

import android.view.View;

final class CloseDialogListener implements View.OnClickListener {
    final ClearAdDialogActivity activity;

    CloseDialogListener(final ClearAdDialogActivity clearAdDialogActivity) {
        this.activity = clearAdDialogActivity;
    }

    @Override
    public final void onClick(final View v) {
        this.activity.finish();
    }
}
