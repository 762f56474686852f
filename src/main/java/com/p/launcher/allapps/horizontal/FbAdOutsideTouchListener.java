/*
 * Touch handler on the full-size ad view that removes the view from the drag layer when a touch
 * lands outside the content container.
 */
package com.p.launcher.allapps.horizontal;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.p.ad.NativeAdView;

final class FbAdOutsideTouchListener implements View.OnTouchListener {
    final FbAdIconClickListener parent;
    final NativeAdView adView;
    final LinearLayout layout;

    FbAdOutsideTouchListener(FbAdIconClickListener parent, LinearLayout linearLayout, NativeAdView nativeAdView) {
        this.parent = parent;
        this.layout = linearLayout;
        this.adView = nativeAdView;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        Rect frame = new Rect();
        this.layout.getHitRect(frame);
        // Event coordinates are relative to the ad view, and getHitRect gives the container's
        // bounds in its parent's coordinates, so the two match when the container is a direct
        // child of the ad view.
        if (!frame.contains(x, y)) {
            this.parent.owner.mLauncher.getDragLayer().removeView(this.adView);
        }
        // Every touch is consumed, whether or not it dismissed the ad.
        return true;
    }
}
