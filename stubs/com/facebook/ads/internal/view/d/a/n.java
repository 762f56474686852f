/*
 * Stand-in for one of the Facebook Audience Network's video player events (obfuscated n).
 */
package com.facebook.ads.internal.view.d.a;

public final class n extends com.facebook.ads.internal.g.u {
}
