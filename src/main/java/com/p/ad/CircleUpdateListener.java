/*
 * Feeds each animated value from a ValueAnimator into a ClearAdCircle's progress, and cancels the
 * circle's animator once the value equals the circle's sweepAngle.
 */
package com.p.ad;

import android.animation.ValueAnimator;

final class CircleUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	
	final ClearAdCircle circle;
	
	CircleUpdateListener(final ClearAdCircle circle){
		this.circle = circle;
	}
	
	@Override
	public final void onAnimationUpdate(final ValueAnimator valueAnimator) {
		final float floatValue = (float) valueAnimator.getAnimatedValue();
		this.circle.setProgress(floatValue);
        if (floatValue == this.circle.sweepAngle) {
            this.circle.animator.cancel();
        }
    }
}
