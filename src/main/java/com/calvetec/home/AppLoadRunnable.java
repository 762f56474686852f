/*
 * Loads the icon and package name for each package that CleanHelper.scanPackages reports, and
 * appends them to the fragment's appList. It runs on a worker thread that ScanFragment starts.
 * When at least one entry was added, it sends message 1 to the fragment's ScanHandler, which then
 * decides on the UI thread whether to show the list and start the clean update.
 */
package com.calvetec.home;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Message;

import com.calvetec.data.ScannedApp;
import com.calvetec.util.CleanHelper;

import java.util.List;

final class AppLoadRunnable implements Runnable {
    final ScanFragment owner;

    AppLoadRunnable(ScanFragment fragment) {
        this.owner = fragment;
    }

    public final void run() {
        List<String> names = CleanHelper.scanPackages(owner.hostActivity);
        if (names != null && names.size() > 0) {
            PackageManager manager = owner.hostActivity.getPackageManager();
            for (int i = 0; i < names.size(); ++i) {
                try {
                    // A package that no longer resolves throws here and is skipped, so appList can
                    // end up shorter than names.
                    ApplicationInfo info = manager.getApplicationInfo(names.get(i), 0);
                    ScannedApp appInfo = new ScannedApp();
                    appInfo.icon = info.loadIcon(manager);
                    appInfo.packageName = info.packageName;
                    owner.appList.add(appInfo);
                } catch (Exception ignored) {
                }
            }
            if (owner.appList.size() > 0) {
                Message msg = owner.scanHandler.obtainMessage();
                msg.what = 1;
                owner.scanHandler.sendMessage(msg);
            }
        }
    }
}
