/*
 * Stand-in for the Facebook Audience Network native ad under its obfuscated name ab: the same ad
 * as NativeAd.
 */
package com.facebook.ads;

public class ab extends NativeAd {

    public ab(String title, String body, String callToAction, String iconUrl, String coverUrl) {
        super(title, body, callToAction, iconUrl, coverUrl);
    }
}
