/*
 * Adapts the Facebook native ad listener to AdClickCallback and forwards only clicks; load, error
 * and impression callbacks do nothing.
 */
package com.p.ad;

public final class FbNativeAdListener implements com.facebook.ads.i {
    private AdClickCallback listener;

    public FbNativeAdListener(final AdClickCallback listener) {
        this.listener = listener;
    }

    @Override
    public final void onAdClicked(final com.facebook.ads.a_2 ad) {
        // The callback given to the constructor must be non-null, as it is called without a check.
        this.listener.onAdClick();
    }

    @Override
    public final void onAdLoaded(final com.facebook.ads.a_2 ad) {
    }

    @Override
    public final void onError(final com.facebook.ads.a_2 ad, final com.facebook.ads.h error) {
    }

    @Override
    public final void onLoggingImpression(final com.facebook.ads.a_2 ad) {
    }
}
