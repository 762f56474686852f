/*
 * Stand-in for the Facebook Audience Network's video player states (obfuscated i): c not started,
 * d playing, e paused, g finished.
 */
package com.facebook.ads.internal.view.d.c;

public enum i {
    c, d, e, g
}
