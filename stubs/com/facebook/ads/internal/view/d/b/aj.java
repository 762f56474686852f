/*
 * Stand-in for a Facebook Audience Network subscriber of the video player's events (obfuscated
 * aj), for the plugin g: the player stand-in posts no events, so it has nothing to do.
 */
package com.facebook.ads.internal.view.d.b;

final class aj extends com.facebook.ads.internal.view.d.a.c {
    final g a;

    aj(g owner) {
        this.a = owner;
    }

    @Override
    public void a(com.facebook.ads.internal.g.u event) {
    }
}
