/*
 * Stand-in for the charging module's CloudTech ("Yeah") ad loader of the drawer: the network is not
 * served, so a load brings no ad; it keeps the listener that would hear the ad's clicks.
 */
package com.charging.model;

import android.content.Context;

import com.cloudtech.ads.core.MultiAdsEventListener;

public final class AdLoader {
    private static AdLoader sInstance;
    MultiAdsEventListener listener;

    public static AdLoader getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AdLoader();
        }
        return sInstance;
    }

    public void loadAd(MultiAdsEventListener listener) {
        this.listener = listener;
    }
}
