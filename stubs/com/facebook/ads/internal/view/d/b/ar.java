/*
 * Stand-in for the Facebook Audience Network's subscriber of the video player's loading events
 * (obfuscated ar), for the spinner j: the player stand-in posts no events, so it has nothing to do.
 */
package com.facebook.ads.internal.view.d.b;

final class ar extends com.facebook.ads.internal.g.w<com.facebook.ads.internal.view.d.a.l> {
    final j a;

    ar(j owner) {
        this.a = owner;
    }

    @Override
    public Class<com.facebook.ads.internal.view.d.a.l> a() {
        return com.facebook.ads.internal.view.d.a.l.class;
    }

    @Override
    public void a(com.facebook.ads.internal.view.d.a.l event) {
    }
}
