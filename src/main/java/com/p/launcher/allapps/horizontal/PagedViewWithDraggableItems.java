package com.p.launcher.allapps.horizontal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.p.launcher.PagedView;

/**
 * A PagedView whose items can be dragged: a touch that starts on an item and moves up or down
 * drags the item instead of scrolling the pages.
 */
public abstract class PagedViewWithDraggableItems extends PagedView implements View.OnTouchListener {
    /**
     * Vertical distance in pixels a touch must move before an item drag starts, e.g. 24 px for an
     * 8 dp slop at density 3.
     */
    private final int mDragSlop;
    private View mLastTouchedItem;
    private boolean mIsDragging;
    private float mDownY;

    public PagedViewWithDraggableItems(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDragSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Starts dragging the item; false when a drag is already under way.
     */
    protected boolean beginDragging(View v) {
        boolean wasDragging = mIsDragging;
        mIsDragging = true;
        return !wasDragging;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The parent sees DOWN before its children, so this reset runs before onTouch
                // records the new item.
                mIsDragging = false;
                mLastTouchedItem = null;
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mIsDragging) {
                    determineDraggingStart(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsDragging = false;
                mLastTouchedItem = null;
                break;
        }
        // The superclass still decides interception, so pages scroll unless a drag has begun.
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * A drag of the touched item starts once the finger has moved up or down past the slop.
     */
    protected void determineDraggingStart(MotionEvent ev) {
        if (mLastTouchedItem != null && Math.abs(ev.getY() - mDownY) > mDragSlop) {
            beginDragging(mLastTouchedItem);
        }
    }

    @Override
    protected void determineScrollingStart(MotionEvent ev) {
        if (!mIsDragging) {
            super.determineScrollingStart(ev);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        mLastTouchedItem = v;
        // Returning false lets the item handle the touch too; an item must have this as its touch
        // listener to be draggable.
        return false;
    }
}
