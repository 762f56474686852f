/*
 * Touch handler on the recommend view that removes the parent's native ad view from the drag layer
 * on an outside touch, and consumes every touch.
 */
package com.p.launcher.allapps.horizontal;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

final class YeahAdOutsideTouchListener implements View.OnTouchListener {
    final YeahAdIconClickListener parent;
    final LinearLayout layout;

    YeahAdOutsideTouchListener(YeahAdIconClickListener parent, LinearLayout linearLayout) {
        this.parent = parent;
        this.layout = linearLayout;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Event coordinates are relative to the recommend view, and the hit rect is in the
        // container's parent coordinates.
        int x = (int) event.getX();
        int y = (int) event.getY();
        Rect frame = new Rect();
        this.layout.getHitRect(frame);
        // A touch outside the ad container dismisses the ad
        if (!frame.contains(x, y)) {
            try {
                // The removal targets the parent's ad view, not the view this listener is set on,
                // and any exception it throws is swallowed.
                this.parent.owner.mLauncher.getDragLayer().removeView(this.parent.ctAdvanceNative);
            } catch (Exception e) {
            }
        }
        return true;
    }
}
