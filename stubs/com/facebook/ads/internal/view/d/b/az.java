/*
 * Stand-in for the Facebook Audience Network's video player plugin (obfuscated az): a(player)
 * attaches it to a player.
 */
package com.facebook.ads.internal.view.d.b;

public interface az {
    void a(com.facebook.ads.internal.view.n player);
}
