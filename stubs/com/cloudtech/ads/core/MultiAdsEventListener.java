/*
 * Stand-in for the CloudTech ("Yeah") ad events listener: subclasses hear clicks on an ad view.
 */
package com.cloudtech.ads.core;

public class MultiAdsEventListener {

    public void onAdviewClicked(CTNative ad) {
    }
}
