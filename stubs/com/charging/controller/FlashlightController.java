/*
 * Stand-in for the charging module's record of the apps opened from its suggestions: that module
 * is not served, so the clicks are written to the log.
 */
package com.charging.controller;

import android.content.Context;
import android.util.Log;

public final class FlashlightController {
    private static FlashlightController sInstance;

    public static FlashlightController getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FlashlightController();
        }
        return sInstance;
    }

    public void recordAppClick(String pkg) {
        Log.d("FlashlightController", "app click " + pkg);
    }
}
