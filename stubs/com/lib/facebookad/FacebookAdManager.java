/*
 * Stand-in for the ad library's shared Facebook ad cache, under the name the boost dialog uses:
 * the same cache as FacebookAdLoader.
 */
package com.lib.facebookad;

import android.content.Context;

import com.facebook.ads.as;

public final class FacebookAdManager {
    private static FacebookAdManager sInstance;
    private final Context context;

    private FacebookAdManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static FacebookAdManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FacebookAdManager(context);
        }
        return sInstance;
    }

    public as getCachedAd() {
        return FacebookAdLoader.getInstance(context).getLoadedAds();
    }
}
