/*
 * On a long press, plays the ripple animation at the touch point and then sends a click event with
 * true. Single taps are reported as handled but trigger nothing here.
 */
package com.welrovan.sidebar.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class RippleGestureListener extends GestureDetector.SimpleOnGestureListener {
    final RippleView view;

    RippleGestureListener(RippleView rippleView) {
        super();
        this.view = rippleView;
    }

    public final void onLongPress(MotionEvent event) {
        super.onLongPress(event);
        view.animateRipple(event);
        this.view.sendClickEvent(true);
    }

    public final boolean onSingleTapConfirmed(MotionEvent event) {
        return true;
    }

    public final boolean onSingleTapUp(MotionEvent event) {
        return true;
    }
}
