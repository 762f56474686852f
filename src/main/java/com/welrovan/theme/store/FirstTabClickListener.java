/*
 * Switches the tab activity to its first page, index 0, when the bound view is clicked.
 */
package com.welrovan.theme.store;

import android.view.View;

final class FirstTabClickListener implements View.OnClickListener {
    final ThemeTabActivity activity;

    FirstTabClickListener(ThemeTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.selectPage(0);
    }
}
