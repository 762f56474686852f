/*
 * On each click, copies the checkbox's current state into the default shared preferences under
 * pref_enable_notification_toolbar.
 */
package com.example.search;

import android.preference.PreferenceManager;
import android.view.View;

/**
 * Saves whether the search bar is wanted in the notification area.
 */
final class NotificationCheckListener implements View.OnClickListener {
    final SearchActivity activity;

    NotificationCheckListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // commit writes synchronously, so the value is stored before onClick returns.
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putBoolean("pref_enable_notification_toolbar", activity.notificationCheckBox.isChecked()).commit();
    }
}
