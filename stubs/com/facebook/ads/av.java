/*
 * Stand-in for the Facebook Audience Network native-ads manager's listener (obfuscated av).
 */
package com.facebook.ads;

public interface av {
    void onAdsLoaded();

    void onAdError(h error);
}
