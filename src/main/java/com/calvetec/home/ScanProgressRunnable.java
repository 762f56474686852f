/*
 * Advances ScanFragment's progress bar by one every 40 ms while scanning is on. Once scanDone is
 * set, it also posts row-removal messages, and at 100 it hands off to CardListFragment.
 */
package com.calvetec.home;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;

import com.calvetec.battery.R;

final class ScanProgressRunnable implements Runnable {
    final ScanFragment owner;

    ScanProgressRunnable(ScanFragment host) {
        this.owner = host;
    }

    public final void run() {
        // The repost below still happens at 100, but that run finds scanning false and stops.
        if (owner.progress >= 0 && owner.progress <= 100 && owner.scanning) {
            ++owner.progress;
            owner.progressView.setProgress(owner.progress);
            owner.progressView.postDelayed(owner.progressRunnable, 40);
            if (owner.appList.size() > 0 && owner.scanDone) {
                // spread the removal of one row of five icons per step up to 90%
                if (owner.stepSize == 0) {
                    int count = owner.appList.size() / 5;
                    if (owner.appList.size() % 5 != 0) {
                        ++count;
                    }
                    owner.baseProgress = owner.progress;
                    // Example: 12 apps with scanDone first seen at progress 30 gives 3 rows and a
                    // stepSize of (90 − 30) / 3 = 20, so removals fire at 50, 70 and 90.
                    owner.stepSize = (90 - owner.progress) / count;
                }
                if (owner.progress == owner.baseProgress + owner.stage * owner.stepSize) {
                    Message msg = owner.scanHandler.obtainMessage();
                    msg.what = 2;
                    owner.scanHandler.sendMessage(msg);
                    owner.stage++;
                }
            }
            // Resets progress and scanning before replacing the fragment, then passes cleanedCount
            // as "Clean" so CardListFragment can turn it into gained minutes.
            if (owner.progress == 100) {
                owner.progress = 0;
                owner.scanning = false;
                CardListFragment cardFragment = new CardListFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("Clean", owner.cleanedCount);
                cardFragment.setArguments(bundle);
                FragmentTransaction transaction = owner.hostActivity.getSupportFragmentManager().beginTransaction();
                transaction.setCustomAnimations(R.anim.a, R.anim.b);
                transaction.replace(R.id.X, cardFragment, "card_fragment").addToBackStack(null).commitAllowingStateLoss();
                if (owner.listener != null) {
                    owner.listener.setTitle(owner.hostActivity.getResources().getString(R.string.battery_result_title));
                }
            }
        }
    }
}
