/*
 * Click listener that closes the ClearAdDialogActivity it was built with by finishing it.
 */
package com.p.ad;

import android.view.View;

final class CloseDialogButtonListener implements View.OnClickListener {
    final ClearAdDialogActivity activity;

    CloseDialogButtonListener(final ClearAdDialogActivity clearAdDialogActivity) {
        this.activity = clearAdDialogActivity;
    }

    @Override
    public final void onClick(final View v) {
        this.activity.finish();
    }
}
