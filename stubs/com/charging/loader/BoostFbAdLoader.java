/*
 * Stand-in for the charging module's Facebook ad cache of the boost dialog: the ad library's
 * cache (FacebookAdLoader) for the boost placement.
 */
package com.charging.loader;

import android.content.Context;

import com.facebook.ads.as;
import com.lib.facebookad.FacebookAdLoader;

public final class BoostFbAdLoader extends FacebookAdLoader {
    private static BoostFbAdLoader sInstance;

    private BoostFbAdLoader(Context context) {
        super(context, "boost");
    }

    public static BoostFbAdLoader getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new BoostFbAdLoader(context.getApplicationContext());
        }
        return sInstance;
    }

    public as getAd() {
        return getLoadedAds();
    }
}
