/*
 * Stand-in for one of the Facebook Audience Network's video player events (obfuscated h).
 */
package com.facebook.ads.internal.view.d.a;

public final class h extends com.facebook.ads.internal.g.u {
}
