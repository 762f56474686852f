/*
 * Stand-in for the ad library's Facebook native-ad cache of one placement: it asks the network
 * (com.facebook.ads.as) for ads while it holds none, and hands out the loaded ones.
 */
package com.lib.facebookad;

import android.content.Context;

import com.facebook.ads.ak;
import com.facebook.ads.as;
import com.facebook.ads.av;
import com.facebook.ads.h;

public class FacebookAdLoader implements av {
    private static FacebookAdLoader sInstance;
    private final as ads;
    private boolean loaded;

    protected FacebookAdLoader(Context context, String placementId) {
        ads = new as(context, placementId, 2);
        ads.a(this);
    }

    public static FacebookAdLoader getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FacebookAdLoader(context.getApplicationContext(), "launcher");
        }
        return sInstance;
    }

    /** The loaded ads, or null while none are. */
    public as getLoadedAds() {
        if (!loaded) {
            ads.a(ak.e);
        }
        return loaded ? ads : null;
    }

    /** Drops the loaded ads and asks for new ones. */
    public void refresh() {
        loaded = false;
        ads.a(ak.e);
    }

    @Override
    public void onAdsLoaded() {
        loaded = true;
    }

    @Override
    public void onAdError(h error) {
        loaded = false;
    }
}
