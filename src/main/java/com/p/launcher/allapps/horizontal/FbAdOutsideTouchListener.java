package com.p.launcher.allapps.horizontal;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.p.ad.NativeAdView;

/**
 * Dismisses the native ad view when a touch falls outside its content container.
 */
final class FbAdOutsideTouchListener implements View.OnTouchListener {
    final FbAdIconClickListener this$1;
    final NativeAdView val$fbAdContainer;
    final LinearLayout val$layout;

    FbAdOutsideTouchListener(FbAdIconClickListener parent, LinearLayout linearLayout, NativeAdView nativeAdView) {
        this.this$1 = parent;
        this.val$layout = linearLayout;
        this.val$fbAdContainer = nativeAdView;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        Rect frame = new Rect();
        this.val$layout.getHitRect(frame);
        if (!frame.contains(x, y)) {
            this.this$1.this$0.mLauncher.getDragLayer().removeView(this.val$fbAdContainer);
        }
        // Every touch is consumed, so nothing behind the ad view sees it.
        return true;
    }
}
