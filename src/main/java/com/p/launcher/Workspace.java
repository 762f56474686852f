package com.p.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.p.launcher.gesture.GestureActionUtil;

/**
 * The desktop. While it changes state (the drawer opening over it), taps on icons are ignored.
 * Its gestures run the actions the settings give them: a swipe up or down (3, 4), a pinch in or
 * out (5, 6), a double tap on the background (7), two fingers up or down (10, 11) or turned
 * counterclockwise or clockwise (12, 13); holding the background shows the overview.
 */
public class Workspace extends FrameLayout {
    private boolean mIsSwitchingState;
    private final GestureDetector mGestureDetector;
    private final float mSwipeDistance;
    private boolean mTouchOnBackground;
    private boolean mMultiTouch;
    /** The two fingers' first places: x and y of each. */
    private float[] mTwoFingersStart;

    public Workspace(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 48dp in pixels, 96 at density 2. It is the least move for both one-finger and two-finger
        // swipes.
        mSwipeDistance = 48 * getResources().getDisplayMetrics().density;
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // e1 may be null. The fling must be mostly vertical and longer than the swipe
                // distance; y grows downward, so a negative velocity is up (3).
                if (!mMultiTouch && e1 != null && Math.abs(velocityY) > Math.abs(velocityX)
                        && Math.abs(e2.getY() - e1.getY()) > mSwipeDistance) {
                    startGesture(velocityY < 0 ? 3 : 4);
                }
                return false;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                // Fires on the second tap's UP only, once per double tap.
                if (mTouchOnBackground && e.getActionMasked() == MotionEvent.ACTION_UP) {
                    startGesture(7);
                }
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // onTouchEvent sets the flag during the dispatch that follows the detector, and
                // the long press comes later, so the flag is set by then.
                if (mTouchOnBackground && !mMultiTouch) {
                    Launcher.getLauncher(getContext()).showOverviewMode();
                }
            }
        });
    }

    public boolean isSwitchingState() {
        return mIsSwitchingState;
    }

    void setSwitchingState(boolean switching) {
        mIsSwitchingState = switching;
    }

    /** Turns to the default screen: the desktop has only that one, so it shows it. */
    public void moveToDefaultScreen(boolean animate) {
        Launcher.getLauncher(getContext()).showWorkspace();
    }

    private void startGesture(int gesture) {
        GestureActionUtil.startGestureAction(gesture, Launcher.getLauncher(getContext()));
    }

    /**
     * Every touch of the desktop, over its icons too, goes to the gestures first.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Cleared on every new touch; onTouchEvent sets it again only when no child takes
                // the down.
                mTouchOnBackground = false;
                mMultiTouch = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                mMultiTouch = true;
                // Only the second finger starts a two-finger gesture; a third clears it, so three
                // fingers run nothing.
                mTwoFingersStart = ev.getPointerCount() == 2 ? fingers(ev) : null;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The lifting finger still counts here, so 2 means one of two fingers is leaving.
                if (ev.getPointerCount() == 2 && mTwoFingersStart != null) {
                    twoFingersGesture(mTwoFingersStart, fingers(ev));
                }
                mTwoFingersStart = null;
                break;
        }
        // The detector sees every event, including those the icons consume.
        mGestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * A touch that no icon takes is on the background.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mTouchOnBackground = true;
        }
        // Taking the down keeps the moves and the up coming to the background.
        return true;
    }

    private static float[] fingers(MotionEvent ev) {
        return new float[] {ev.getX(0), ev.getY(0), ev.getX(1), ev.getY(1)};
    }

    /**
     * The distance of the fingers tells a pinch, the turn of the line between them a rotation,
     * and the move of its middle a swipe.
     */
    private void twoFingersGesture(float[] start, float[] end) {
        double startSpan = Math.hypot(start[2] - start[0], start[3] - start[1]);
        double endSpan = Math.hypot(end[2] - end[0], end[3] - end[1]);
        double turn = Math.toDegrees(Math.atan2(end[3] - end[1], end[2] - end[0])
                - Math.atan2(start[3] - start[1], start[2] - start[0]));
        // Brings the turn into -180 to 180: 350 becomes -10.
        turn = (turn + 540) % 360 - 180;
        // The middle's vertical move, averaged over both fingers; negative is up.
        float moveY = (end[1] + end[3] - start[1] - start[3]) / 2;
        // Checks pinch first, then rotation, then swipe, so one lift runs one gesture at most. The
        // spans must shrink below 0.75 or grow past 1.33 times.
        if (endSpan < startSpan * 0.75) {
            startGesture(5);
        } else if (endSpan > startSpan * 1.33) {
            startGesture(6);
        } else if (turn > 30) {
            startGesture(13);
        } else if (turn < -30) {
            startGesture(12);
        } else if (moveY < -mSwipeDistance) {
            startGesture(10);
        } else if (moveY > mSwipeDistance) {
            startGesture(11);
        }
    }
}
