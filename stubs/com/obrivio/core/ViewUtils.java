/*
 * Stand-in for the Bat ad SDK's view and network helpers.
 */
package com.obrivio.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class ViewUtils {

    /** Clicks are tracked in every orientation. */
    public static boolean shouldTrackClicks(int orientation) {
        return true;
    }

    public static int getOrientation(Context context) {
        return context.getResources().getConfiguration().orientation;
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
