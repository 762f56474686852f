package com.calvetec.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Redraws the home values when the stored battery values or bonuses change.
 */
final class LevelReceiver extends BroadcastReceiver {
    private final BatteryHomeFragment owner;

    LevelReceiver(BatteryHomeFragment fragment) {
        this.owner = fragment;
    }

    /**
     * Receivers registered in code run on the main thread, so the view can be updated directly.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        owner.updateBatteryInfo(context);
    }
}
