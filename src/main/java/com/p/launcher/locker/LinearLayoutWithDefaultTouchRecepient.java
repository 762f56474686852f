/*
 * LinearLayout that offers an unhandled touch event to one chosen default recipient view. If a
 * recipient is set and no child consumes the event, the event's coordinates are shifted into the
 * recipient's frame and the event is dispatched to it. With no recipient set, it behaves like a
 * plain LinearLayout.
 */
package com.p.launcher.locker;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public class LinearLayoutWithDefaultTouchRecepient extends LinearLayout {
    private View mDefaultTouchRecepient;
    /**
     * Scratch rectangle reused for every forwarded event, so dispatch allocates nothing per touch.
     */
    private final Rect mTempRect = new Rect();

    public LinearLayoutWithDefaultTouchRecepient(Context context) {
        super(context);
    }

    public LinearLayoutWithDefaultTouchRecepient(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setDefaultTouchRecepient(View defaultTouchRecepient) {
        mDefaultTouchRecepient = defaultTouchRecepient;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean result;
        if (mDefaultTouchRecepient == null) {
            result = super.dispatchTouchEvent(ev);
        } else if (super.dispatchTouchEvent(ev)) {
            result = true;
        } else {
            // Nobody handled the event: forward it to the default recipient in its own coordinates
            final Rect tempRect = mTempRect;
            tempRect.set(0, 0, 0, 0);
            // Starting from a zero rect, this leaves the parent-to-recipient offset in left and
            // top. For example, a recipient at (20,40) gives left -20 and top -40, so a touch at
            // (30,50) is moved to (10,10).
            offsetRectIntoDescendantCoords(mDefaultTouchRecepient, tempRect);
            // This changes the caller's MotionEvent in place, so the shifted coordinates stay on
            // it after dispatch.
            ev.setLocation(ev.getX() + tempRect.left, ev.getY() + tempRect.top);
            result = mDefaultTouchRecepient.dispatchTouchEvent(ev);
        }
        return result;
    }
}
