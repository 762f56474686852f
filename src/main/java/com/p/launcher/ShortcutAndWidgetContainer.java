/*
 * Lays out a cell layout's child views on a uniform grid of cells. setCellDimensions must run
 * before measuring and layout, since both read its fields. onMeasure sizes each child exactly to
 * its span of cells, and onLayout places it at its cell through cellToX, which mirrors columns in
 * right-to-left layouts when inversion is on. Every child must carry CellLayout.LayoutParams, or
 * the casts fail.
 */
package com.p.launcher;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * The items of a CellLayout, each laid out on its cells.
 */
public class ShortcutAndWidgetContainer extends ViewGroup {
    private int mCellWidth;
    private int mCellHeight;
    private int mCountX;
    private boolean mInvertIfRtl;

    public ShortcutAndWidgetContainer(Context context) {
        super(context);
    }

    void setCellDimensions(int cellWidth, int cellHeight, int countX, boolean invertIfRtl) {
        mCellWidth = cellWidth;
        mCellHeight = cellHeight;
        mCountX = countX;
        mInvertIfRtl = invertIfRtl;
    }

    /**
     * The left edge of the cell column, mirrored in right-to-left layouts when the grid inverts.
     */
    int cellToX(int cellX, int spanX) {
        if (mInvertIfRtl && getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
            // The span is subtracted so that the item's right edge lands where its left edge was:
            // with 4 columns, cellX 0 and spanX 2 give column 2, filling columns 2 and 3.
            cellX = mCountX - cellX - spanX;
        }
        return cellX * mCellWidth;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The container takes the size its parent offers, whatever the mode, so its children never
        // change its own size.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                MeasureSpec.getSize(heightMeasureSpec));
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
            child.measure(MeasureSpec.makeMeasureSpec(lp.cellHSpan * mCellWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(lp.cellVSpan * mCellHeight, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
            int x = cellToX(lp.cellX, lp.cellHSpan);
            // Rows are never mirrored; only columns flip in right-to-left layouts.
            int y = lp.cellY * mCellHeight;
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
        }
    }
}
