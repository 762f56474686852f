/*
 * Stand-in for the Bat ad SDK's network monitor: reads the active network and remembers it.
 */
package com.obrivio.impl.connectivity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkMonitor {
    private static NetworkMonitor sInstance;
    private final ConnectivityManager manager;
    private boolean lastConnected;

    private NetworkMonitor(Context context) {
        manager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static NetworkMonitor getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new NetworkMonitor(context);
        }
        return sInstance;
    }

    public NetworkState getState() {
        NetworkInfo info = manager.getActiveNetworkInfo();
        boolean connected = info != null && info.isConnected();
        NetworkState state = new NetworkState(info != null, connected, connected != lastConnected);
        lastConnected = connected;
        return state;
    }
}
