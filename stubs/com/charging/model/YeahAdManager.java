/*
 * Stand-in for the charging module's CloudTech ("Yeah") ad cache of the popups: the network is not
 * served, so it holds no ad; it keeps the listener that would hear the ad's clicks.
 */
package com.charging.model;

import android.content.Context;

import com.cloudtech.ads.core.CTAdvanceNative;
import com.cloudtech.ads.core.MultiAdsEventListener;

public final class YeahAdManager {
    private static YeahAdManager sInstance;
    MultiAdsEventListener listener;

    public static YeahAdManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new YeahAdManager();
        }
        return sInstance;
    }

    public CTAdvanceNative getNativeAd() {
        return null;
    }

    public void setAdsEventListener(MultiAdsEventListener listener) {
        this.listener = listener;
    }
}
