/*
 * Stand-in for the Facebook Audience Network's video player view (obfuscated n): a VideoView with
 * the event bus its plugins subscribe to and its state (d is playing, e paused, c not started).
 */
package com.facebook.ads.internal.view;

import android.content.Context;
import android.widget.VideoView;

import com.facebook.ads.internal.g.u;
import com.facebook.ads.internal.g.v;
import com.facebook.ads.internal.g.w;
import com.facebook.ads.internal.view.d.c.i;

public class n extends VideoView {
    private final v<w, u> bus = new v<>();
    private i state = i.c;

    public n(Context context) {
        super(context);
    }

    public v<w, u> j() {
        return bus;
    }

    public i n() {
        return state;
    }

    /** Plays. */
    public void g() {
        start();
        state = i.d;
    }

    /** Pauses. */
    public void k() {
        pause();
        state = i.e;
    }

    /** The length in milliseconds. */
    public int m() {
        return getDuration();
    }

    /** The position in milliseconds. */
    public int f() {
        return getCurrentPosition();
    }
}
