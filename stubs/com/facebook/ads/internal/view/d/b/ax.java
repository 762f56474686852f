/*
 * Stand-in for the Facebook Audience Network's play/pause button of the video player (obfuscated
 * ax): a(playing) shows which.
 */
package com.facebook.ads.internal.view.d.b;

import android.content.Context;
import android.widget.ImageView;

final class ax extends ImageView {

    ax(Context context) {
        super(context);
    }

    void a(boolean playing) {
        setActivated(playing);
    }
}
