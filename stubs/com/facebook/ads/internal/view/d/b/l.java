/*
 * Stand-in for a Facebook Audience Network subscriber of the video player's events (obfuscated
 * l), for the plugin i: the player stand-in posts no events, so it has nothing to do.
 */
package com.facebook.ads.internal.view.d.b;

final class l extends com.facebook.ads.internal.view.d.a.i {
    final i a;

    l(i owner) {
        this.a = owner;
    }

    @Override
    public void a(com.facebook.ads.internal.g.u event) {
    }
}
