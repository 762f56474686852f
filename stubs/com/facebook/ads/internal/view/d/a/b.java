/*
 * Stand-in for one of the Facebook Audience Network's video player events (obfuscated b).
 */
package com.facebook.ads.internal.view.d.a;

public final class b extends com.facebook.ads.internal.g.u {
}
