/*
 * Stand-in for the Bat ad SDK's listener of a load.
 */
package com.obrivio.core;

import com.obrivio.Ad;
import com.obrivio.AdError;

import java.util.List;

public interface AdListener {
    void onAdsLoaded(List<Ad> ads);

    void onAdError(AdError error);

    void onAdClicked(Ad ad);

    void onAdImpression(Ad ad);
}
