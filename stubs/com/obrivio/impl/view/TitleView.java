/*
 * Stand-in for the Bat ad SDK's overlay page of a clicked ad: a web view.
 */
package com.obrivio.impl.view;

import android.content.Context;
import android.webkit.WebView;
import android.widget.FrameLayout;

public final class TitleView extends FrameLayout {

    public TitleView(Context context) {
        super(context);
        addView(new WebView(context));
    }
}
