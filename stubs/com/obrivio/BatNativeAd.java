/*
 * Stand-in for the Bat ad SDK's native ads of a placement: the ads its manager loaded, and the
 * views that show them, which the manager tracks.
 */
package com.obrivio;

import android.content.Context;
import android.view.View;

import com.obrivio.impl.NativeAdManager;

import java.util.Collections;
import java.util.List;

public class BatNativeAd {
    private final NativeAdManager manager;

    public BatNativeAd(Context context, String placementId, NativeAdManager manager) {
        this.manager = manager;
    }

    public List<Ad> getAds() {
        return manager.ads == null ? Collections.<Ad>emptyList() : manager.ads;
    }

    public void registerView(View view, Ad ad) {
        manager.trackView(view, ad);
    }
}
