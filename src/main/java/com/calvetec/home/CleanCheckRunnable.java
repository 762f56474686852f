/*
 * Ages the stored battery bonuses on a worker thread started by BatteryHomeFragment.onResume. Once
 * CleanHelper.isDue reports the clean time due, the clean bonus shrinks by the number of packages
 * above the count saved at the last clean. The advanced bonus is cleared when its own time is due.
 */
package com.calvetec.home;

import com.calvetec.data.Prefs;
import com.calvetec.util.CleanHelper;

final class CleanCheckRunnable implements Runnable {
    private final BatteryHomeFragment owner;

    CleanCheckRunnable(BatteryHomeFragment fragment) {
        this.owner = fragment;
    }

    public final void run() {
        try {
            int addCleanTime = Prefs.getInt(owner.hostActivity, "add_clean_lifetime", 0);
            if (addCleanTime != 0) {
                int size1 = CleanHelper.scanPackages(owner.hostActivity).size() - Prefs.getInt(owner.hostActivity, "clean_app_size", 0);
                boolean needCheck = CleanHelper.isDue(owner.hostActivity, "clean_time", 2);
                if (size1 > 0 && needCheck) {
                    // Example: a bonus of 11 with 3 new packages leaves 8, while 15 new packages
                    // floors it at 0.
                    int remaining = addCleanTime - size1;
                    if (remaining >= 0) {
                        Prefs.putInt(owner.hostActivity, "add_clean_lifetime", remaining);
                    } else {
                        Prefs.putInt(owner.hostActivity, "add_clean_lifetime", 0);
                    }
                }
            }
            // When the advanced bonus is due, it is reset to zero.
            if (Prefs.getInt(owner.hostActivity, "add_advanced_time", 0) != 0 && CleanHelper.isDue(owner.hostActivity, "advanced_time", 3)) {
                Prefs.putInt(owner.hostActivity, "add_advanced_time", 0);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }
}
