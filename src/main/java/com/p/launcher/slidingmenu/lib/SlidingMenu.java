/*
 * Left-edge drawer in which a single open fraction, from 0 to 1, drives the menu's horizontal
 * translation and the listener's onSlide. dispatchTouchEvent filters touches, then
 * onInterceptTouchEvent or onTouchEvent claims them. Moves change the fraction while dragging, and
 * on release animateTo snaps to 0 or 1 over 200 ms. mShowing changes only when an animation ends,
 * and onOpened or onClosed fire only when it flips. setMenu must run before any touch or
 * showContent, since those paths use mMenu.
 */
package com.p.launcher.slidingmenu.lib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A panel over the content that a swipe from the left edge drags open; a swipe back, a tap beside
 * it or showContent closes it.
 */
public class SlidingMenu extends FrameLayout {

    public interface OnSlideListener {
        /** The menu shows this part of its width, from 0 (closed) to 1 (open). */
        void onSlide(float openFraction);

        void onOpened();

        void onClosed();
    }

    private final int mEdgeWidth;
    private final int mTouchSlop;
    private final int mContentMargin;
    private View mMenu;
    private OnSlideListener mListener;
    private float mOpenFraction;
    private boolean mShowing;
    private boolean mDragging;
    private float mDownX;
    private float mDownFraction;

    public SlidingMenu(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        mEdgeWidth = (int) (24 * density);
        // At density 2 this leaves a 112 px strip of content to the right of the open menu, and
        // the touch edge is 48 px.
        mContentMargin = (int) (56 * density);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * The menu fills the panel but for a strip of the content on its right.
     */
    public void setMenu(View menu) {
        mMenu = menu;
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.rightMargin = mContentMargin;
        addView(menu, lp);
        menu.setVisibility(INVISIBLE);
    }

    public void setOnSlideListener(OnSlideListener listener) {
        mListener = listener;
    }

    public boolean isMenuShowing() {
        return mShowing;
    }

    public void showContent() {
        animateTo(0f);
    }

    /**
     * While the menu is closed, only a touch that starts at the left edge is the panel's; the
     * others go to the content below.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false on this ACTION_DOWN refuses the whole gesture, so the rest of it never
        // reaches the panel or the menu.
        if (!mShowing && ev.getActionMasked() == MotionEvent.ACTION_DOWN && ev.getX() > mEdgeWidth) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(ev);
                // While the menu is open, a down to the right of the menu is claimed. With no
                // drag, the up then animates to 0, which is the close on a tap beside it.
                return ev.getX() > mMenu.getRight();
            case MotionEvent.ACTION_MOVE:
                // A leftward move past the touch slop is taken from the menu's children so the
                // menu can be dragged shut; rightward moves stay with them.
                return mDownX - ev.getX() > mTouchSlop;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                // Once past the slop a gesture stays a drag, even if the finger comes back within
                // it.
                mDragging |= Math.abs(dx) > mTouchSlop;
                if (mDragging && mMenu.getWidth() > 0) {
                    // The fraction follows the finger from its value at the touch, clamped to
                    // 0..1. On a 600 px menu, starting closed and moving 300 px right gives 0.5.
                    setOpenFraction(Math.max(0f, Math.min(1f, mDownFraction + dx / mMenu.getWidth())));
                }
                return true;
            case MotionEvent.ACTION_UP:
                // Releasing past halfway opens the menu; anything else, a tap included, closes it.
                animateTo(mDragging && mOpenFraction > 0.5f ? 1f : 0f);
                return true;
            case MotionEvent.ACTION_CANCEL:
                animateTo(mShowing ? 1f : 0f);
                return true;
        }
        return false;
    }

    private void startTouch(MotionEvent ev) {
        mDownX = ev.getX();
        mDownFraction = mOpenFraction;
        mDragging = false;
    }

    private void setOpenFraction(float fraction) {
        mOpenFraction = fraction;
        mMenu.setVisibility(VISIBLE);
        // At fraction 0 the menu sits its full width to the left, off screen; at 1 it sits in
        // place.
        mMenu.setTranslationX(-(1f - fraction) * mMenu.getWidth());
        if (mListener != null) {
            mListener.onSlide(fraction);
        }
    }

    private void animateTo(final float fraction) {
        ValueAnimator animator = ValueAnimator.ofFloat(mOpenFraction, fraction);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOpenFraction((Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The target is only ever 0 or 1, so any target other than 1 means closed and
                // hides the menu.
                boolean showing = fraction == 1f;
                if (!showing) {
                    mMenu.setVisibility(INVISIBLE);
                }
                if (showing != mShowing) {
                    mShowing = showing;
                    if (mListener != null) {
                        if (showing) {
                            mListener.onOpened();
                        } else {
                            mListener.onClosed();
                        }
                    }
                }
            }
        });
        animator.start();
    }
}
