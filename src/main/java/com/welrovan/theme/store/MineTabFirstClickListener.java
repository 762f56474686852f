/*
 * Switches the mine tab to its first page, index 0, when the attached view is clicked.
 */
package com.welrovan.theme.store;

import android.view.View;

final class MineTabFirstClickListener implements View.OnClickListener {

    final MineTabActivity activity;

    MineTabFirstClickListener(MineTabActivity mineTabActivity) {
        activity = mineTabActivity;
    }

    public final void onClick(View view) {
        activity.selectPage(0);
    }

}
