/*
 * A ruler-like picker that scrolls sideways with the finger and reports a page number to a
 * PageListener. The scroll position lives in a Scroller: touch moves and scrollToPage extend its
 * final X, and computeScroll animates the view toward that target. Each onDraw turns the final X
 * back into currentPage and then into a page number in pageMin..pageMax. onMeasure must run before
 * touches or drawing, because pageOffset and the edge limits come from the measured width.
 */
package com.welrovan.sidebar.torch;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.welrovan.sidebar.R;

public class HorizontalScrollView extends View {

    public HorizontalScrollView(Context context) {
        super(context);
        readAttributes(null);
    }

    public HorizontalScrollView(Context context, AttributeSet attributeset) {
        super(context, attributeset);
        readAttributes(attributeset);
    }

    public HorizontalScrollView(Context context, AttributeSet attributeset, int i) {
        super(context, attributeset, i);
        readAttributes(attributeset);
    }

    /**
     * Draws the same ruler bitmap once per page width, starting far enough left to cover the whole
     * page range. With width 400, pageWidth 20, pageMin 0 and pageMax 200, tile indexes run from
     * -220 to 20, which is 241 draws.
     */
    private void drawTiles(Canvas canvas) {
        int tileCount = 0 - (viewWidth / pageWidth + (pageMax - pageMin));
        for (; tileCount <= viewWidth / pageWidth; tileCount++) {
            BitmapDrawable tileDrawable = (BitmapDrawable) getResources().getDrawable(R.drawable.sidebar_torch_ruler);
            if (tileDrawable.getBitmap() != null) {
                canvas.drawBitmap(tileDrawable.getBitmap(), tileCount * pageWidth, getResources().getDimensionPixelOffset(R.dimen.g), null);
            }
        }
    }

    /**
     * Reads the three styled integers with defaults pageMax 200, pageMin 0 and pageWidth 20 px,
     * then recycles the TypedArray once the values are read.
     */
    private void readAttributes(AttributeSet attributeset) {
        TypedArray typedarray = getContext().obtainStyledAttributes(attributeset, ATTRS);
        pageMax = typedarray.getInteger(R.styleable.HorizontalScrollView_b, 200);
        pageMin = typedarray.getInteger(R.styleable.HorizontalScrollView_c, 0);
        pageWidth = typedarray.getDimensionPixelOffset(R.styleable.HorizontalScrollView_d, 20);
        typedarray.recycle();
        scroller = new Scroller(getContext());
        scrollRange = (pageMax - pageMin) * pageWidth + 2 * (viewWidth / pageWidth);
        setLayoutParams(new ViewGroup.MarginLayoutParams(scrollRange, viewHeight));
    }

    /**
     * Pages outside pageMin..pageMax are ignored. Each move is added to the scroller's current
     * final X, so consecutive calls accumulate. currentPage is only refreshed in onDraw.
     */
    public final void scrollToPage(int page) {
        if (page < pageMin || page > pageMax)
            return;
        int scrollAmount = (currentPage - page) * pageWidth;
        scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(), scrollAmount, 0);
    }

    public final void setListener(PageListener pagelistener) {
        listener = pagelistener;
    }

    /**
     * While the Scroller animation runs, each frame moves the view to its current X and
     * invalidates, which leads to the next computeScroll until the animation ends.
     */
    public void computeScroll() {
        super.computeScroll();
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            invalidate();
            return;
        } else {
            return;
        }
    }

    protected void onDraw(Canvas canvas) {
        Paint paint = new Paint();
        paint.setColor(0xffff0000);
        paint.setAntiAlias(true);
        paint.setDither(true);

        drawTiles(canvas);
        // currentPage is the final X in whole pages, rounded, plus pageOffset. With width 400 and
        // pageWidth 20, pageOffset is 220. Final X 0 then gives currentPage 220 and page 0, and
        // final X -40 gives 218 and page 2. Values outside pageMin..pageMax are not reported.
        currentPage = (int) Math.rint((double) scroller.getFinalX() / pageWidth) + pageOffset;
        // Convert the scroll position back into a selectable page number
        int pageNumber = pageMax - (currentPage - (viewWidth / pageWidth));
        if (listener != null && pageNumber >= pageMin && pageNumber <= pageMax) {
            listener.onPageChanged(pageNumber);
        }
        super.onDraw(canvas);
    }


    /**
     * pageOffset and lastPage both become pageMax plus the number of pages that fit in the width;
     * that is the currentPage that maps to page 0.
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        lastPage = pageMax + viewWidth / pageWidth;
        pageOffset = pageMax + viewWidth / pageWidth;

    }

    /**
     * Only DOWN, MOVE and UP are handled here. Other actions, including cancel, go to the default
     * View handling.
     */
    public boolean onTouchEvent(MotionEvent motionevent) {
        boolean flag = true;
        boolean isSuper;
        int i = (int) motionevent.getX();
        switch (motionevent.getAction()) {
            // Stops any running fling so the drag starts from the current position.
            case MotionEvent.ACTION_DOWN:
                isSuper = flag;
                if (scroller != null && !scroller.isFinished())
                    scroller.abortAnimation();
                lastTouchX = i;
                return isSuper;

            // Scrolls by the finger distance since the previous event; positive distance moves
            // content left.
            case MotionEvent.ACTION_MOVE:
                // Example: the finger moves from x 300 to 320, so distance is -20. The final X
                // drops one page width and the reported page rises by one.
                int distance = lastTouchX - i;
                // At either end of the range, let the default handling take over
                if (currentPage - lastPage < 0) {
                    // These limits are in currentPage units. A currentPage at or below
                    // width/pageWidth is page pageMax or higher, and one at or above pageMax plus
                    // width/pageWidth is page 0 or lower. A drag further past either end goes to
                    // super instead of scrolling, and lastPage tells which way the last move went.
                    if (currentPage <= viewWidth / pageWidth && distance <= 0) {
                        return super.onTouchEvent(motionevent);
                    }
                } else if (currentPage - lastPage > 0 && currentPage >= pageMax + viewWidth / pageWidth && distance >= 0) {
                    return super.onTouchEvent(motionevent);
                }
                scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(), distance, 0);
                lastTouchX = i;
                postInvalidate();
                // Stores this position so the next move can compare against it to find the
                // direction.
                lastPage = currentPage;
                return flag;

            // Clamps currentPage to the valid window and snaps the final X to a whole page
            // boundary.
            case MotionEvent.ACTION_UP:
                isSuper = flag;
                if (currentPage < viewWidth / pageWidth)
                    currentPage = viewWidth / pageWidth;
                if (currentPage > pageMax + viewWidth / pageWidth)
                    currentPage = pageMax + viewWidth / pageWidth;
                // Example: currentPage 218 with pageOffset 220 gives final X -40, exactly two page
                // widths, which onDraw reads back as page 2.
                int finalPosition = (currentPage - pageOffset) * pageWidth;
                scroller.setFinalX(finalPosition);
                postInvalidate();
                return isSuper;

            default:
                isSuper = super.onTouchEvent(motionevent);
                break;

        }

        return isSuper;
    }

    public static final int ATTRS[] = { R.attr.b, R.attr.c, R.attr.d };
    private PageListener listener;
    private int pageMax;
    private int pageMin;
    private int pageWidth;
    private Scroller scroller;
    private int scrollRange;
    private int viewHeight;
    int pageOffset;
    int currentPage;
    int viewWidth;
    private int lastTouchX;
    private int lastPage;

}
