/*
 * Lays out a page as a grid of mCountX by mCountY cells. onMeasure takes the cell size from
 * setCellDimensions, or else divides the padded area by the counts, and hands it to the items
 * container, which places the items. mOccupied records which cells are taken; adding with
 * markCells, moving with adjustOccupied and removing keep it in step with the container.
 * setGridSize gives an empty occupancy grid and leaves the children as they are.
 */
package com.p.launcher;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.p.launcher.util.GridOccupancy;

/**
 * A page of icons on a grid of cells. Its children are the page's background (0) and the
 * container of its items (1); the item calls here go to the container.
 */
public class CellLayout extends ViewGroup {
    private final View mBackground;
    private final ShortcutAndWidgetContainer mShortcutsAndWidgets;
    /**
     * setGridSize puts a new object here, so a reference taken before a resize keeps pointing at
     * the old grid.
     */
    public GridOccupancy mOccupied = new GridOccupancy(0, 0);
    private int mCountX;
    private int mCountY;
    /**
     * -1 means no fixed size; onMeasure treats any value that is not above 0 the same way.
     */
    private int mFixedCellWidth = -1;
    private int mFixedCellHeight = -1;
    private int mCellWidth;
    private int mCellHeight;
    private boolean mInvertIfRtl;
    private OnTouchListener mInterceptTouchListener;

    public CellLayout(Context context) {
        super(context);
        mBackground = new View(context);
        mBackground.setBackground(new ColorDrawable(0x33FFFFFF));
        mBackground.setAlpha(0f);
        // Added first, the background is child 0 and draws under the items container, child 1; it
        // starts fully transparent until setBackgroundAlpha raises it.
        addView(mBackground);
        mShortcutsAndWidgets = new ShortcutAndWidgetContainer(context);
        addView(mShortcutsAndWidgets);
    }

    public void setBackgroundAlpha(float alpha) {
        mBackground.setAlpha(alpha);
    }

    public void setGridSize(int x, int y) {
        mCountX = x;
        mCountY = y;
        mOccupied = new GridOccupancy(x, y);
        // The cell sizes depend on the counts, so a new measure is requested.
        requestLayout();
    }

    /**
     * Fixes the size of the cells; without it they share the page's size.
     */
    public void setCellDimensions(int width, int height) {
        mFixedCellWidth = width;
        mFixedCellHeight = height;
        requestLayout();
    }

    /**
     * Mirrors the columns in right-to-left layouts.
     */
    public void setInvertIfRtl() {
        // It is only ever set, never cleared, and takes effect when onMeasure passes it to the
        // container.
        mInvertIfRtl = true;
    }

    public void setOnInterceptTouchListener(OnTouchListener listener) {
        mInterceptTouchListener = listener;
    }

    public ShortcutAndWidgetContainer getShortcutsAndWidgets() {
        return mShortcutsAndWidgets;
    }

    public int getCountX() {
        return mCountX;
    }

    public int getCountY() {
        return mCountY;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With no listener the page never intercepts, so touches go on to the items.
        return mInterceptTouchListener != null && mInterceptTouchListener.onTouch(this, ev);
    }

    /**
     * Adds the item on its cells, at the index (-1: last), with the given view id; false when its
     * cell is off the grid.
     */
    public boolean addViewToCellLayout(View child, int index, int childId, LayoutParams params,
            boolean markCells) {
        // Only the top-left cell is checked, not the spans: on a 4 by 4 grid, cellX 3 passes and
        // cellX 4 returns false.
        if (params.cellX < 0 || params.cellX > mCountX - 1 || params.cellY < 0
                || params.cellY > mCountY - 1) {
            return false;
        }
        child.setId(childId);
        mShortcutsAndWidgets.addView(child, index, params);
        if (markCells) {
            // With markCells false the item is added without reserving its cells.
            mOccupied.markCells(params.cellX, params.cellY, params.cellHSpan, params.cellVSpan, true);
        }
        return true;
    }

    /**
     * The item that covers the cell, or null.
     */
    public View getChildAt(int x, int y) {
        // Children are scanned in order, so where items overlap the lowest index wins; an item at
        // (1,1) spanning 2 across covers cell (2,1) because 1 <= 2 < 3.
        for (int i = 0; i < mShortcutsAndWidgets.getChildCount(); i++) {
            View child = mShortcutsAndWidgets.getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            if (lp.cellX <= x && x < lp.cellX + lp.cellHSpan && lp.cellY <= y
                    && y < lp.cellY + lp.cellVSpan) {
                return child;
            }
        }
        return null;
    }

    /**
     * Moves the item to the cell, sliding it there over the duration; false when it is not an
     * item of this page.
     */
    public boolean animateChildToPosition(View child, int cellX, int cellY, int duration,
            int delay, boolean permanent, boolean adjustOccupied) {
        if (child == null || child.getParent() != mShortcutsAndWidgets) {
            return false;
        }
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        if (adjustOccupied) {
            // The old cells are freed before the new ones are marked, so a move onto cells that
            // overlap the old ones leaves them all marked.
            mOccupied.markCells(lp.cellX, lp.cellY, lp.cellHSpan, lp.cellVSpan, false);
            mOccupied.markCells(cellX, cellY, lp.cellHSpan, lp.cellVSpan, true);
        }
        // The old position is read before the cell changes, so the view can start its slide from
        // where it was.
        int oldX = child.getLeft();
        int oldY = child.getTop();
        lp.cellX = cellX;
        lp.cellY = cellY;
        // ItemInfo takes the new cell only when permanent; otherwise only the layout params move.
        if (permanent && child.getTag() instanceof ItemInfo) {
            ((ItemInfo) child.getTag()).cellX = cellX;
            ((ItemInfo) child.getTag()).cellY = cellY;
        }
        // Each offset is the old position minus the new one, so the view first shows where it was
        // and then slides to zero: an old top of 200 with cellY 1 and a cell height of 150 starts
        // at translationY 50.
        child.setTranslationX(oldX - mShortcutsAndWidgets.cellToX(cellX, lp.cellHSpan));
        child.setTranslationY(oldY - cellY * mCellHeight);
        child.animate().translationX(0).translationY(0).setDuration(duration).setStartDelay(delay);
        // The new layout places the view at its new cell while the offset still holds it at the
        // old one.
        mShortcutsAndWidgets.requestLayout();
        return true;
    }

    /**
     * The top-left cell of the spanX by spanY area nearest to the point of this view.
     */
    public int[] findNearestArea(int pixelX, int pixelY, int spanX, int spanY, int[] result) {
        if (result == null) {
            result = new int[2];
        }
        // Turns the point into a cell, then steps back half the extra span so the area is centered
        // on it: pixelX 250, left padding 10, cell width 100 and spanX 3 give 2 - 1 = 1. Before
        // the first measure the cell size is 0 and this gives 0.
        int x = mCellWidth == 0 ? 0 : (pixelX - getPaddingLeft()) / mCellWidth - (spanX - 1) / 2;
        int y = mCellHeight == 0 ? 0 : (pixelY - getPaddingTop()) / mCellHeight - (spanY - 1) / 2;
        // The clamp keeps the area on the grid: with 4 columns and spanX 3 the left cell is at
        // most 1, and a span wider than the grid clamps to 0.
        result[0] = Math.max(0, Math.min(x, mCountX - spanX));
        result[1] = Math.max(0, Math.min(y, mCountY - spanY));
        return result;
    }

    @Override
    public void removeView(View view) {
        // Only items in the container are removed; the background and views that are not here are
        // ignored.
        if (view != null && view.getParent() == mShortcutsAndWidgets) {
            LayoutParams lp = (LayoutParams) view.getLayoutParams();
            mOccupied.markCells(lp.cellX, lp.cellY, lp.cellHSpan, lp.cellVSpan, false);
            mShortcutsAndWidgets.removeView(view);
        }
    }

    @Override
    public void removeAllViews() {
        // Clears the occupancy and the items, but the background stays.
        mOccupied.clear();
        mShortcutsAndWidgets.removeAllViews();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int contentWidth = width - getPaddingLeft() - getPaddingRight();
        int contentHeight = height - getPaddingTop() - getPaddingBottom();
        // A fixed size wins; otherwise a 1080 px page with 40 px of padding across and 4 columns
        // gives 260 px cells. Math.max guards against a zero count before setGridSize.
        mCellWidth = mFixedCellWidth > 0 ? mFixedCellWidth : contentWidth / Math.max(1, mCountX);
        mCellHeight = mFixedCellHeight > 0 ? mFixedCellHeight : contentHeight / Math.max(1, mCountY);
        // The container gets the cell sizes before it is measured, so its items are sized with the
        // current cells.
        mShortcutsAndWidgets.setCellDimensions(mCellWidth, mCellHeight, mCountX, mInvertIfRtl);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY);
        mBackground.measure(childWidthSpec, childHeightSpec);
        mShortcutsAndWidgets.measure(childWidthSpec, childHeightSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Both children fill the padded area in this view's own coordinates.
        int right = r - l - getPaddingRight();
        int bottom = b - t - getPaddingBottom();
        mBackground.layout(getPaddingLeft(), getPaddingTop(), right, bottom);
        mShortcutsAndWidgets.layout(getPaddingLeft(), getPaddingTop(), right, bottom);
    }

    /**
     * Where an item sits: its top-left cell and how many cells it spans.
     */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        public int cellX;
        public int cellY;
        public int cellHSpan;
        public int cellVSpan;

        public LayoutParams(int cellX, int cellY, int cellHSpan, int cellVSpan) {
            // MATCH_PARENT is set for both sizes; the item's actual place comes from the cell
            // fields.
            super(MATCH_PARENT, MATCH_PARENT);
            this.cellX = cellX;
            this.cellY = cellY;
            this.cellHSpan = cellHSpan;
            this.cellVSpan = cellVSpan;
        }
    }
}
