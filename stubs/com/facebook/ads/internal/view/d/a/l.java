/*
 * Stand-in for one of the Facebook Audience Network's video player events (obfuscated l).
 */
package com.facebook.ads.internal.view.d.a;

public final class l extends com.facebook.ads.internal.g.u {
}
