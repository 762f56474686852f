/*
 * Stand-in for the Facebook Audience Network's owner of a video control's hide step (obfuscated
 * e): c is the control.
 */
package com.facebook.ads.internal.view.d.b;

final class e {
    final b c;

    e(b control) {
        this.c = control;
    }
}
