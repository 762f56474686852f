/*
 * Stand-in for the Facebook Audience Network media-cache flags of a load (obfuscated ak; e caches
 * all media).
 */
package com.facebook.ads;

public enum ak {
    e
}
