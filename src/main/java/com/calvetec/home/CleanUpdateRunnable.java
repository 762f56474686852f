/*
 * Finishes a scan on a worker thread started by ScanHandler: it saves the scanned list, sets
 * scanDone so ScanProgressRunnable starts removing rows, and records a fresh package count.
 */
package com.calvetec.home;

import com.calvetec.data.Prefs;
import com.calvetec.util.CleanHelper;

import java.util.List;

final class CleanUpdateRunnable implements Runnable {
    private final ScanHandler owner;

    CleanUpdateRunnable(ScanHandler handler) {
        this.owner = handler;
    }

    public final void run() {
        CleanHelper.saveApps(owner.owner.hostActivity, owner.owner.appList);
        owner.owner.scanDone = true;
        List<String> packages = CleanHelper.scanPackages(owner.owner.hostActivity);
        if (packages != null && packages.size() > 0) {
            // cleanedCount, later passed to CardListFragment, is the gap between the earlier list
            // and this scan; an empty or null scan leaves it at 0.
            owner.owner.cleanedCount = Math.abs(owner.owner.appList.size() - packages.size());
            Prefs.putInt(owner.owner.hostActivity, "clean_app_size", packages.size());
        }
    }
}
