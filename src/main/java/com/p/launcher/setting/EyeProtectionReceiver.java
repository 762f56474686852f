package com.p.launcher.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Wakes at an edge of the eye-protection time window: the overlay comes or goes, and the next
 * edge is set.
 */
public class EyeProtectionReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Applying again also sets the alarm for the next edge. This keeps the chain of alarms
        // going for as long as timing stays on.
        EyeProtectionActivity.applyEyeProtection(context);
    }
}
