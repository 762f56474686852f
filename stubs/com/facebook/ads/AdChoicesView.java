/*
 * Stand-in for the Facebook Audience Network AdChoices badge of a native ad: a small view that
 * says "AdChoices".
 */
package com.facebook.ads;

import android.content.Context;
import android.widget.TextView;

public class AdChoicesView extends TextView {

    /**
     * Unlike Facebook's badge, this one does nothing when tapped.
     */
    public AdChoicesView(Context context, NativeAd ad, boolean expandable) {
        super(context);
        setText("AdChoices");
        setTextSize(9);
    }
}
