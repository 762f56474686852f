/*
 * Stand-in for the Facebook Audience Network's end of a video control's fade-in (obfuscated x):
 * the control stays shown.
 */
package com.facebook.ads.internal.view.d.b;

import android.animation.AnimatorListenerAdapter;

final class x extends AnimatorListenerAdapter {
    final w a;

    x(w step) {
        this.a = step;
    }
}
