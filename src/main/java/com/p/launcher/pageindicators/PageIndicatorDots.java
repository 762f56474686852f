/*
 * Draws one dot per page, centred in the view, with mActiveColor for mActivePage and
 * mInActiveColor for the rest; setScroll turns a scroll position into the active page.
 */
package com.p.launcher.pageindicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one a page; the dot of the page in sight has the active colour.
 */
public class PageIndicatorDots extends View implements PageIndicator {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDotRadius;
    private int mActiveColor;
    private int mInActiveColor;
    private int mNumPages;
    private int mActivePage;

    public PageIndicatorDots(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDotRadius = 3 * getResources().getDisplayMetrics().density;
    }

    public void setActiveColor(int color) {
        mActiveColor = color;
        invalidate();
    }

    public void setInActiveColor(int color) {
        mInActiveColor = color;
        invalidate();
    }

    @Override
    public void setScroll(int currentScroll, int totalScroll) {
        if (mNumPages > 1 && totalScroll > 0) {
            // Rounds to the nearest page: with 5 pages, totalScroll 1000 and currentScroll 600,
            // 600*4/1000 = 2.4 gives page 2. The guard avoids dividing by zero and skips views
            // with a single page.
            setActiveMarker(Math.round((float) currentScroll * (mNumPages - 1) / totalScroll));
        }
    }

    @Override
    public void setMarkersCount(int numMarkers) {
        mNumPages = numMarkers;
        requestLayout();
        invalidate();
    }

    @Override
    public void setActiveMarker(int activePage) {
        if (mActivePage != activePage) {
            mActivePage = activePage;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float gap = mDotRadius * 3;
        // x is the first dot's centre, since the row spans gap*(n-1) between the outer centres.
        // With width 300, radius 6 and 5 pages, gap is 18, the span is 72 and x = 114.
        float x = (getWidth() - gap * (mNumPages - 1)) / 2;
        float y = getHeight() / 2f;
        for (int i = 0; i < mNumPages; i++) {
            mPaint.setColor(i == mActivePage ? mActiveColor : mInActiveColor);
            canvas.drawCircle(x + i * gap, y, mDotRadius, mPaint);
        }
    }
}
