/*
 * Stand-in for the Facebook Audience Network's subscriber of the video player's h events
 * (obfuscated i).
 */
package com.facebook.ads.internal.view.d.a;

import com.facebook.ads.internal.g.u;
import com.facebook.ads.internal.g.w;

public abstract class i extends w<u> {

    @Override
    public final Class<? extends u> a() {
        return h.class;
    }
}
