/*
 * Stand-in for the charging module's text view of a native ad: a click is first told to
 * adClickListener, then handled as the ad's click.
 */
package com.charging.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.facebook.ads.NativeAd;

public class FBTextView extends TextView {
    public OnClickListener adClickListener;
    NativeAd nativeAd;

    public FBTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    @Override
    public boolean performClick() {
        if (adClickListener != null) {
            adClickListener.onClick(this);
        }
        return super.performClick();
    }
}
