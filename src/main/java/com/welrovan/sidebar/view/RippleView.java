package com.welrovan.sidebar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * The search screen's ripple layout for the sidebar: a tap or a long press spreads the ripple and
 * clicks the view, and the completion listener hears when the ripple has finished.
 */
public class RippleView extends com.example.search.view.RippleView {
    /**
     * Decides which touch sequences count as a tap or long press; built once per view in each
     * constructor.
     */
    private final GestureDetector gestureDetector;
    private CompletionListener completionListener;

    public RippleView(Context context) {
        super(context);
        gestureDetector = new GestureDetector(context, new RippleGestureListener(this));
    }

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new RippleGestureListener(this));
    }

    /**
     * The pixel value is truncated, not rounded, e.g. 3dp at density 2.625 gives 7.875, so 7px.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /** The gap between two rows of the tools grid. */
    public static int getItemSpacing(Context context) {
        // For example, 24px at density 3.
        return dpToPx(context, 8f);
    }

    public void setOnRippleCompleteListener(CompletionListener listener) {
        completionListener = listener;
    }

    /**
     * Both setters write the same single slot, so whichever is called last wins.
     */
    public void setOnCompletionListener(CompletionListener listener) {
        setOnRippleCompleteListener(listener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns true for every event, recognised or not, so this view keeps the whole touch
        // stream.
        if (gestureDetector.onTouchEvent(event)) {
            animateRipple(event);
            sendClickEvent(false);
        }
        return true;
    }

    void sendClickEvent(boolean longClick) {
        if (longClick) {
            performLongClick();
        } else {
            performClick();
        }
    }

    @Override
    protected void onRippleComplete() {
        super.onRippleComplete();
        if (completionListener != null) {
            completionListener.onComplete();
        }
    }
}
