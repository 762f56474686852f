/*
 * Stand-in for an incentive (reward) SDK told of each finished download: the service is not
 * served, so this only writes the event to the log.
 */
package com.du_incentive;

import android.content.Context;
import android.util.Log;

public final class IncentiveHelper {

    public static void onDownloaded(Context context) {
        Log.d("IncentiveHelper", "downloaded");
    }
}
