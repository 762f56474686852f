/*
 * Stand-in for the charging module's CloudTech ("Yeah") ads of the drawer: the network is not
 * served, so there are none.
 */
package com.charging.model;

import android.content.Context;

import com.cloudtech.ads.core.CTAdvanceNative;

import java.util.ArrayList;

public final class YeahNativeAdManager {
    private static YeahNativeAdManager sInstance;

    public static YeahNativeAdManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new YeahNativeAdManager();
        }
        return sInstance;
    }

    public ArrayList<CTAdvanceNative> getNativeAds() {
        return new ArrayList<>();
    }
}
