/*
 * Stand-in for the Facebook Audience Network's internal event (obfuscated u): what the video
 * player's event bus carries.
 */
package com.facebook.ads.internal.g;

public abstract class u {
}
