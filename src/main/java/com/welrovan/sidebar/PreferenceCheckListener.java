/*
 * Keeps the sidebar-enabled switch and its stored value in step. Each toggle sets the activity's
 * enabledAtStart field and commits the same boolean under SiderBarConfigActivity.enableSideBarKey
 * in the default preferences.
 */
package com.welrovan.sidebar;

import android.preference.PreferenceManager;
import android.widget.CompoundButton;

final class PreferenceCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SiderBarConfigActivity activity;

    PreferenceCheckListener(SiderBarConfigActivity siderBarConfigActivity) {
        this.activity = siderBarConfigActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        this.activity.enabledAtStart = isChecked;
        PreferenceManager.getDefaultSharedPreferences(this.activity).edit()
                .putBoolean(SiderBarConfigActivity.enableSideBarKey, isChecked).commit();
    }
}
