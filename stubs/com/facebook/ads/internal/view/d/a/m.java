/*
 * Stand-in for the Facebook Audience Network's subscriber of the video player's l events
 * (obfuscated m).
 */
package com.facebook.ads.internal.view.d.a;

import com.facebook.ads.internal.g.u;
import com.facebook.ads.internal.g.w;

public abstract class m extends w<u> {

    @Override
    public final Class<? extends u> a() {
        return l.class;
    }
}
