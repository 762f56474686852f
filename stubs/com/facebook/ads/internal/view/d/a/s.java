/*
 * Stand-in for the Facebook Audience Network's video player touch event (obfuscated s): b() is the
 * touch.
 */
package com.facebook.ads.internal.view.d.a;

import android.view.MotionEvent;

public final class s extends com.facebook.ads.internal.g.u {
    private final MotionEvent event;

    public s(MotionEvent event) {
        this.event = event;
    }

    public MotionEvent b() {
        return event;
    }
}
