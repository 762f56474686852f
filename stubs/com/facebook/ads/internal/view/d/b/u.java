/*
 * Stand-in for the Facebook Audience Network's end of a video control's fade-out (obfuscated u):
 * the control is then gone.
 */
package com.facebook.ads.internal.view.d.b;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class u extends AnimatorListenerAdapter {
    final t a;

    u(t step) {
        this.a = step;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        a.a.b.setVisibility(View.GONE);
    }
}
