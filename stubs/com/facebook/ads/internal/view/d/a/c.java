/*
 * Stand-in for the Facebook Audience Network's subscriber of the video player's b events
 * (obfuscated c).
 */
package com.facebook.ads.internal.view.d.a;

import com.facebook.ads.internal.g.u;
import com.facebook.ads.internal.g.w;

public abstract class c extends w<u> {

    @Override
    public final Class<? extends u> a() {
        return b.class;
    }
}
