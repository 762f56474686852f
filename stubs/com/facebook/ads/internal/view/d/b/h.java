/*
 * Stand-in for the Facebook Audience Network's hide step of a video control (obfuscated h): the
 * control fades out.
 */
package com.facebook.ads.internal.view.d.b;

import android.view.animation.Animation;
import android.view.animation.Transformation;

final class h extends Animation {

    h(f step) {
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        t.setAlpha(1 - interpolatedTime);
    }
}
