/*
 * Consumes every touch so it receives the release. On ACTION_UP it performs a normal click at once
 * and starts a 250 ms animation that grows a circle from the release point. Each frame stores the
 * radius and invalidates, and dispatchDraw paints the circle over the children. At the end the
 * radius returns to 0 and the ripple listener is told.
 */
package com.example.search.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * A layout that answers a tap with a circle spreading from the touch point; when the circle has
 * filled the view the ripple listener is told.
 */
public class RippleView extends RelativeLayout {
    private static final int DURATION = 250;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float rippleX;
    private float rippleY;
    private float radius;
    private RippleClickListener rippleClickListener;

    public RippleView(Context context) {
        super(context);
        init();
    }

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setWillNotDraw(false);
        setClickable(true);
        paint.setColor(0x33000000);
    }

    public void setRippleClickListener(RippleClickListener listener) {
        rippleClickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            animateRipple(event);
            performClick();
        }
        // Returning true for every action, ACTION_DOWN included, keeps the gesture's later events
        // coming here, which the ACTION_UP branch depends on.
        return true;
    }

    public void animateRipple(MotionEvent event) {
        rippleX = event.getX();
        rippleY = event.getY();
        // The view's diagonal is at least the distance from any touch point inside to the farthest
        // corner, so the circle always covers the view; for example, 300 × 400 gives a radius of
        // 500.
        ValueAnimator animator = ValueAnimator.ofFloat(0, (float) Math.hypot(getWidth(), getHeight()));
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                radius = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Resetting the radius to 0 makes dispatchDraw skip the circle, so it vanishes
                // before the listener runs.
                radius = 0;
                invalidate();
                onRippleComplete();
            }
        });
        animator.start();
    }

    protected void onRippleComplete() {
        if (rippleClickListener != null) {
            rippleClickListener.onRippleClick(this);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing after super places the circle on top of the children.
        super.dispatchDraw(canvas);
        if (radius > 0) {
            canvas.drawCircle(rippleX, rippleY, radius, paint);
        }
    }
}
