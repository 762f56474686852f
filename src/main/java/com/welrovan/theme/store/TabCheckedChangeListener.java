/*
 * Keeps the tab host in step with the radio buttons: each button selects the tab with the matching
 * tag and sets the toolbar title.
 */
package com.welrovan.theme.store;

import android.widget.RadioGroup;

import com.welrovan.theme.R;

final class TabCheckedChangeListener implements android.widget.RadioGroup.OnCheckedChangeListener {

    final TabHostSetupTask task;

    TabCheckedChangeListener(TabHostSetupTask tabHostSetupTask) {
        task = tabHostSetupTask;
    }

    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        if (checkedId == R.id.S) {
            task.activity.toolbar.setTitle(R.string.o);
            task.activity.tabHost.setCurrentTabByTag("THEME");
        } else if (checkedId == R.id.ad) {
            task.activity.toolbar.setTitle(R.string.s);
            task.activity.tabHost.setCurrentTabByTag("WALLPAPER");
        } else if (checkedId == R.id.u) {
            // The MINE button sets no title, so the previous title stays.
            task.activity.tabHost.setCurrentTabByTag("MINE");
        }
    }
}
