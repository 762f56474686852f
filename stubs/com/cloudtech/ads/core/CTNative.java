/*
 * Stand-in for a CloudTech ("Yeah") native ad: the view that hosts the ad's card. The network is
 * not served, so no ad is ever made here.
 */
package com.cloudtech.ads.core;

import android.content.Context;
import android.widget.FrameLayout;

public class CTNative extends FrameLayout {

    public CTNative(Context context) {
        super(context);
    }
}
