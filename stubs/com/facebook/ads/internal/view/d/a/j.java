/*
 * Stand-in for one of the Facebook Audience Network's video player events (obfuscated j).
 */
package com.facebook.ads.internal.view.d.a;

public final class j extends com.facebook.ads.internal.g.u {
}
