/*
 * Touch handler on the full-size ad view that removes the view from the drag layer when a touch
 * lands outside the content container, and consumes every touch.
 */
package com.p.launcher.allapps.horizontal;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.p.ad.NativeAdView;

final class MobvistaAdOutsideTouchListener implements View.OnTouchListener {
    final MobvistaAdIconClickListener parent;
    final NativeAdView adView;
    final LinearLayout layout;

    MobvistaAdOutsideTouchListener(MobvistaAdIconClickListener parent, LinearLayout linearLayout, NativeAdView nativeAdView) {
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
        // Event coordinates are relative to the ad view, and the hit rect is in the container's
        // parent coordinates.
        if (!frame.contains(x, y)) {
            this.parent.owner.mLauncher.getDragLayer().removeView(this.adView);
        }
        return true;
    }
}
