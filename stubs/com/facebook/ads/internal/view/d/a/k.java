/*
 * Stand-in for the Facebook Audience Network's subscriber of the video player's j events
 * (obfuscated k).
 */
package com.facebook.ads.internal.view.d.a;

import com.facebook.ads.internal.g.u;
import com.facebook.ads.internal.g.w;

public abstract class k extends w<u> {

    @Override
    public final Class<? extends u> a() {
        return j.class;
    }
}
