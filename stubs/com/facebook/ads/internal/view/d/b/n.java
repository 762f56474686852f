/*
 * Stand-in for the Facebook Audience Network's base of the video player's view plugins (obfuscated
 * n): a RelativeLayout that keeps its player (b()) and lets the plugin subscribe in a_(player).
 */
package com.facebook.ads.internal.view.d.b;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public abstract class n extends RelativeLayout implements az {
    private com.facebook.ads.internal.view.n player;

    public n(Context context) {
        super(context);
    }

    public n(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public final void a(com.facebook.ads.internal.view.n player) {
        this.player = player;
        a_(player);
    }

    protected void a_(com.facebook.ads.internal.view.n player) {
    }

    protected com.facebook.ads.internal.view.n b() {
        return player;
    }
}
