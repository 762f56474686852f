/*
 * Stand-in for an ad SDK's native ad view: the SDK is not served, so no ad is ever loaded into it.
 */
package com.cloudtech.ads.core;

import android.content.Context;
import android.widget.FrameLayout;

public class CTAdvanceNative extends FrameLayout {

    public CTAdvanceNative(Context context) {
        super(context);
    }
}
