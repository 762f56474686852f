/*
 * Reacts to connectivity broadcasts by restarting the activity's loading. It does so only when a
 * network is connected and the news list is still empty, so a reconnect after news has loaded
 * starts nothing.
 */
package com.example.search;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Loads the cards again when the network comes back while the news is still missing.
 */
final class NetworkChangeReceiver extends BroadcastReceiver {
    final SearchActivity activity;

    private NetworkChangeReceiver(SearchActivity activity) {
        this.activity = activity;
    }

    NetworkChangeReceiver(SearchActivity activity, byte ignored) {
        this(activity);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // getActiveNetworkInfo is null when there is no network at all, so it is checked before
        // isConnected.
        if (info != null && info.isConnected() && activity.newsList.isEmpty()) {
            activity.startLoading();
        }
    }
}
