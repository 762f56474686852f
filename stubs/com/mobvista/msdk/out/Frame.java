/*
 * Stand-in for a Mobvista frame of native ads.
 */
package com.mobvista.msdk.out;

public class Frame {
}
