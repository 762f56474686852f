package com.calvetec.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.calvetec.data.Prefs;

/**
 * Stores the level and temperature of each battery broadcast and tells the home to redraw.
 */
final class BatteryStateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Level is scaled to a percentage with truncating integer division, e.g. level 45 of scale
        // 50 stores 90.
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        Prefs.putInt(context, "battery_level", intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / scale);
        // The temperature comes in tenths of a degree.
        Prefs.putInt(context, "battery_temperature", intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10);
        // setPackage limits delivery of the redraw broadcast to this app.
        context.sendBroadcast(new Intent("com.calvetec.fragment.mObservedReceiver").setPackage(context.getPackageName()));
    }
}
