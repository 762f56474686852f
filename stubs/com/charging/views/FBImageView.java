/*
 * Stand-in for the charging module's image view of a native ad: a click is first told to the ad
 * click listener, then handled as the ad's click.
 */
package com.charging.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.facebook.ads.NativeAd;

public class FBImageView extends ImageView {
    private OnClickListener adClickListener;
    NativeAd nativeAd;

    public FBImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    public void setAdClickListener(OnClickListener listener) {
        this.adClickListener = listener;
    }

    @Override
    public boolean performClick() {
        if (adClickListener != null) {
            adClickListener.onClick(this);
        }
        return super.performClick();
    }
}
