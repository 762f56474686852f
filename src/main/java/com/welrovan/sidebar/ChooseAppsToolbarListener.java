package com.welrovan.sidebar;

import android.view.View;

/**
 * The toolbar's back arrow closes the app chooser without saving.
 */
final class ChooseAppsToolbarListener implements View.OnClickListener {
    final ChooseAppsActivity activity;

    ChooseAppsToolbarListener(ChooseAppsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Nothing is saved on this path; the chooser just closes.
        activity.finish();
    }
}
