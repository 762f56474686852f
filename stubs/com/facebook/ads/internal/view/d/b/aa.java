/*
 * Stand-in for the Facebook Audience Network's modes of a video control (obfuscated aa): b hidden,
 * c shown and faded out when the video plays.
 */
package com.facebook.ads.internal.view.d.b;

final class aa {
    static final int b = 1;
    static final int c = 2;
}
