/*
 * Receives scan events for ScanFragment on the UI thread: message 1 comes from AppLoadRunnable
 * once apps have loaded, and message 2 comes from ScanProgressRunnable for each row to remove.
 */
package com.calvetec.home;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.calvetec.battery.R;
import com.calvetec.data.Prefs;

final class ScanHandler extends Handler {
    final ScanFragment owner;

    ScanHandler(ScanFragment fragment) {
        this.owner = fragment;
    }

    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                int lastSize = Prefs.getInt(owner.hostActivity, "clean_app_size", 0);
                // The list is shown and the clean update started only when the package count has
                // changed since the last clean and the clean time has expired. Otherwise the toast
                // path leaves scanDone false, so no rows are removed and cleanedCount stays 0.
                if (owner.appList.size() != lastSize && ScanFragment.isCleanTimeExpired(owner.hostActivity)) {
                    owner.saveCleanTime("clean_time");
                    owner.appAdapter.setItems(owner.appList);
                    owner.appAdapter.notifyDataSetChanged();
                    new Thread(new CleanUpdateRunnable(this)).start();
                } else {
                    Toast.makeText(owner.hostActivity, owner.hostActivity.getString(R.string.T), Toast.LENGTH_SHORT).show();
                }
                break;
            case 2:
                // Removes one row of up to five icons from the front, notifying each removal at
                // position 0, then refreshes the remaining range.
                if (owner.appList.size() >= 5) {
                    for (int i = 0; i < 5; i++) {
                        owner.appList.remove(0);
                        owner.appAdapter.notifyItemRemoved(0);
                    }
                } else {
                    int s = owner.appList.size();
                    for (int i = 0; i < s; i++) {
                        owner.appList.remove(0);
                        owner.appAdapter.notifyItemRemoved(0);
                    }
                }
                owner.appAdapter.notifyItemRangeChanged(0, owner.appList.size());
                break;
        }
        super.handleMessage(msg);
    }
}
