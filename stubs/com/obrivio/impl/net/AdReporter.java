/*
 * Stand-in for the Bat ad SDK's campaign report: the ad server is not served, so it is logged.
 */
package com.obrivio.impl.net;

import android.content.Context;
import android.util.Log;

public final class AdReporter {

    public static void report(Context context, String campId, int type) {
        Log.d("AdReporter", "campaign " + campId + " " + type);
    }
}
