/*
 * Switches the mine tab to its second page, index 1, when the attached view is clicked.
 */
package com.welrovan.theme.store;

import android.view.View;

final class MineTabSecondClickListener implements View.OnClickListener {

    final MineTabActivity activity;

    MineTabSecondClickListener(MineTabActivity mineTabActivity) {
        activity = mineTabActivity;
    }

    public final void onClick(View view) {
        activity.selectPage(1);
    }

}
