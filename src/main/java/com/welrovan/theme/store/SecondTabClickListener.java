/*
 * Switches the tab activity to its second page, index 1, when the bound view is clicked.
 */
package com.welrovan.theme.store;

import android.view.View;

final class SecondTabClickListener implements View.OnClickListener {
    final ThemeTabActivity activity;

    SecondTabClickListener(ThemeTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.selectPage(1);
    }
}
