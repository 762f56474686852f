/*
 * Lays the pages out side by side, each one viewport wide, and moves between them by touch or by
 * calls. Touch events go through onInterceptTouchEvent and onTouchEvent: once a sideways move
 * passes the slop, the pages follow the finger, and on release the speed or the distance moved
 * picks the page to snap to. snapToPage starts the Scroller, computeScroll moves it each frame,
 * and when it ends the target becomes the current page. invalidatePageData rebuilds the pages and
 * marks them all dirty, and loadAssociatedPages fills only those near the target and empties the
 * rest.
 */
package com.p.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import com.p.launcher.pageindicators.PageIndicator;

import java.util.ArrayList;

/**
 * A row of pages, one page wide, that the user swipes through; a swipe snaps to the nearest page
 * or, when flung, to the next one. Page i is the child getPageAt(i) returns; in right-to-left
 * layouts page 0 is on the right. The subclass makes the pages (syncPages) and fills them
 * (syncPageItems) once its data is ready.
 */
public abstract class PagedView extends ViewGroup implements ViewGroup.OnHierarchyChangeListener {
    /**
     * mNextPage holds this while no snap runs, so getNextPage falls back to mCurrentPage.
     */
    protected static final int INVALID_PAGE = -1;
    private static final int PAGE_SNAP_ANIMATION_DURATION = 550;
    /**
     * Release speed above which a swipe counts as a fling; the constructor turns it into pixels
     * per second.
     */
    private static final int FLING_THRESHOLD_VELOCITY_DP = 500;

    /**
     * setCurrentPage keeps this within 0 to page count minus one; computeScroll copies mNextPage
     * into it when a snap ends.
     */
    protected int mCurrentPage;
    protected int mNextPage = INVALID_PAGE;
    /**
     * Recomputed on every scrollTo as (pages - 1) * viewport width: for example, 3 pages of 1080
     * px give 2160.
     */
    protected int mMaxScrollX;
    protected boolean mIsRtl;
    protected int[] mTempVisiblePagesRange = new int[2];
    protected PageIndicator mPageIndicator;

    /**
     * While it runs, a snap is under way; layout and touch handling check it before they move the
     * pages.
     */
    private final Scroller mScroller;
    private final int mTouchSlop;
    private final int mFlingThresholdVelocity;
    /**
     * Obtained on the first event of a gesture and recycled at up or cancel.
     */
    private VelocityTracker mVelocityTracker;
    /**
     * Where the gesture went down, used for the slop test and for the distance moved on release.
     */
    private float mDownMotionX;
    /**
     * The X already applied to the scroll, so each move scrolls only by the change since the last
     * one.
     */
    private float mLastMotionX;
    /**
     * True while the finger drags the pages; onInterceptTouchEvent returns it to take the gesture
     * from the children.
     */
    private boolean mIsPageMoving;
    /**
     * Until it is set, invalidatePageData and loadAssociatedPages do nothing.
     */
    private boolean mIsDataReady;
    /**
     * For each page, whether its items must be synced before it is shown.
     */
    private final ArrayList<Boolean> mDirtyPageContent = new ArrayList<>();

    public PagedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context, new DecelerateInterpolator());
        mTouchSlop = ViewConfiguration.get(context).getScaledPagingTouchSlop();
        // For example, a density of 2.0 gives 1000 px/s; the cast drops any fraction.
        mFlingThresholdVelocity = (int) (FLING_THRESHOLD_VELOCITY_DP
                * getResources().getDisplayMetrics().density);
        // Keeps the page indicator's marker count in step with pages added or removed as children.
        setOnHierarchyChangeListener(this);
        // A subclass's init runs before that subclass's own field initializers, so fields set
        // there can be overwritten afterwards.
        init();
    }

    /**
     * Runs at the end of the constructor.
     */
    protected void init() {
    }

    /**
     * Creates the pages, empty.
     */
    public abstract void syncPages();

    /**
     * Fills the page with its items.
     */
    public abstract void syncPageItems(int page);

    /**
     * Set as the content description on every page switch.
     */
    protected abstract String getCurrentPageDescription();

    /**
     * The top and bottom of the area where dragged items scroll the pages.
     */
    protected abstract void getEdgeVerticalPosition(int[] pos);

    /**
     * Scrolled past the first or last page by the given amount, in pixels.
     */
    protected abstract void overScroll(float amount);

    /**
     * Goes through indexToPage; with the default mapping, page i is child i.
     */
    public View getPageAt(int index) {
        return getChildAt(indexToPage(index));
    }

    /**
     * The child index of the page.
     */
    protected int indexToPage(int index) {
        return index;
    }

    public int getPageCount() {
        return getChildCount();
    }

    /**
     * One page's width, and the step between page scroll positions.
     */
    protected int getViewportWidth() {
        return getMeasuredWidth();
    }

    /**
     * Whether swiping past the last page comes back to the first.
     */
    protected boolean isLooper() {
        return false;
    }

    protected boolean isDataReady() {
        return mIsDataReady;
    }

    protected void setDataIsReady() {
        mIsDataReady = true;
    }

    /**
     * Sets the page indicator up once the parent that holds it is known.
     */
    protected void initParentViews(View parent) {
        if (mPageIndicator != null) {
            mPageIndicator.setMarkersCount(getPageCount());
        }
    }

    /**
     * The first and last pages whose items are kept loaded while the given page is shown.
     */
    protected int getAssociatedLowerPageBound(int page) {
        return Math.max(0, page - 1);
    }

    protected int getAssociatedUpperPageBound(int page) {
        return Math.min(page + 1, getPageCount() - 1);
    }

    /**
     * In right-to-left layouts the order is reversed: with 3 pages 1000 px wide, page 0 sits at
     * 2000 and page 2 at 0.
     */
    private int getScrollForPage(int index) {
        int position = mIsRtl ? getPageCount() - 1 - index : index;
        return position * getViewportWidth();
    }

    /**
     * Makes the pages again from the data and shows the given page (-1: the current one).
     */
    protected void invalidatePageData(int currentPage, boolean immediateAndOnly) {
        // Without data, syncPages has nothing to build the pages from.
        if (!mIsDataReady) {
            return;
        }
        // Stops a running snap so that it cannot land on an index from the old set of pages.
        mScroller.forceFinished(true);
        mNextPage = INVALID_PAGE;
        syncPages();
        mDirtyPageContent.clear();
        // Each new page starts dirty, so loadAssociatedPages fills those near the current page.
        for (int i = 0; i < getPageCount(); i++) {
            mDirtyPageContent.add(true);
        }
        if (mPageIndicator != null) {
            mPageIndicator.setMarkersCount(getPageCount());
        }
        // A negative value keeps the current page; setCurrentPage clamps either one to the new
        // count.
        setCurrentPage(currentPage < 0 ? mCurrentPage : currentPage);
        loadAssociatedPages(mCurrentPage, immediateAndOnly);
        requestLayout();
    }

    /**
     * Fills the pages near the given page that are not filled yet and empties the others.
     */
    public void loadAssociatedPages(int page, boolean immediateAndOnly) {
        if (!mIsDataReady) {
            return;
        }
        // With the default bounds the window is page - 1 to page + 1, clamped: for example, page 0
        // of 5 gives 0..1, and page 4 gives 3..4.
        int lower = getAssociatedLowerPageBound(page);
        int upper = getAssociatedUpperPageBound(page);
        // The size bound leaves out pages added since the last invalidatePageData, which have no
        // flag yet.
        for (int i = 0; i < getPageCount() && i < mDirtyPageContent.size(); i++) {
            if (lower <= i && i <= upper) {
                if (mDirtyPageContent.get(i)) {
                    syncPageItems(i);
                    mDirtyPageContent.set(i, false);
                }
            } else if (!mDirtyPageContent.get(i)) {
                ((Page) getPageAt(i)).removeAllViewsOnPage();
                mDirtyPageContent.set(i, true);
            }
        }
    }

    /**
     * Shows the page at once.
     */
    public void setCurrentPage(int currentPage) {
        // A running snap is dropped so it does not pull the view away from the page jumped to.
        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
            mNextPage = INVALID_PAGE;
        }
        // With no pages, mCurrentPage is left as it was.
        if (getPageCount() == 0) {
            return;
        }
        // Clamps the page: for example, 7 with 5 pages gives 4.
        mCurrentPage = Math.max(0, Math.min(currentPage, getPageCount() - 1));
        scrollTo(getScrollForPage(mCurrentPage), 0);
        notifyPageSwitchListener();
        invalidate();
    }

    public int getNextPage() {
        return mNextPage != INVALID_PAGE ? mNextPage : mCurrentPage;
    }

    protected void notifyPageSwitchListener() {
        if (mPageIndicator != null) {
            mPageIndicator.setActiveMarker(getNextPage());
        }
        setContentDescription(getCurrentPageDescription());
    }

    /**
     * Scrolls to the page, delta pixels away, in duration milliseconds.
     */
    protected void snapToPage(int whichPage, int delta, int duration) {
        // The clamp bounds the target index only; delta, from the caller, alone decides where the
        // scroll ends.
        mNextPage = Math.max(0, Math.min(whichPage, getPageCount() - 1));
        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
        }
        // The scroll starts at the current scroll, so a snap carries on from wherever the finger
        // left the pages.
        mScroller.startScroll(getScrollX(), 0, delta, 0, duration);
        notifyPageSwitchListener();
        // The target's neighbours are filled as the snap starts, so they are ready when it
        // arrives.
        loadAssociatedPages(mNextPage, false);
        invalidate();
    }

    public void snapToPage(int whichPage) {
        whichPage = Math.max(0, Math.min(whichPage, getPageCount() - 1));
        snapToPage(whichPage, getScrollForPage(whichPage) - getScrollX(),
                PAGE_SNAP_ANIMATION_DURATION);
    }

    @Override
    public void computeScroll() {
        // The framework calls this while drawing; each step asks for another frame until the
        // Scroller is done.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), 0);
            postInvalidateOnAnimation();
        } else if (mNextPage != INVALID_PAGE) {
            // The snap has ended: the target becomes current, and listeners are told again.
            mCurrentPage = mNextPage;
            mNextPage = INVALID_PAGE;
            mIsPageMoving = false;
            notifyPageSwitchListener();
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        // Out-of-range scrolls are clamped and the excess is passed on: for example, with a
        // maximum of 2160, x = 2300 calls overScroll(140) and stops at 2160, and x = -50 calls
        // overScroll(-50).
        mMaxScrollX = Math.max(0, (getPageCount() - 1) * getViewportWidth());
        if (x < 0) {
            overScroll(x);
            x = 0;
        } else if (x > mMaxScrollX) {
            overScroll(x - mMaxScrollX);
            x = mMaxScrollX;
        }
        super.scrollTo(x, y);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size is taken from the specs whatever their mode; each page gets exactly that size
        // less the padding.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(
                width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(
                height - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidthSpec, childHeightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Read before the pages are placed, since getScrollForPage depends on it.
        mIsRtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
        for (int i = 0; i < getPageCount(); i++) {
            View page = getPageAt(i);
            // For example, left to right with a width of 1080, page 1's left edge is the left
            // padding plus 1080.
            int pageLeft = getPaddingLeft() + getScrollForPage(i);
            page.layout(pageLeft, getPaddingTop(), pageLeft + page.getMeasuredWidth(),
                    getPaddingTop() + page.getMeasuredHeight());
        }
        // After a layout, such as a size change, the current page is aligned again, unless a snap
        // or a drag is under way.
        if (mScroller.isFinished() && !mIsPageMoving && getPageCount() > 0) {
            scrollTo(getScrollForPage(Math.min(mCurrentPage, getPageCount() - 1)), 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Every event goes to the tracker, intercepted or not, so the release speed covers the
        // whole gesture.
        acquireVelocityTracker(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownMotionX = mLastMotionX = ev.getX();
                // A touch during a snap takes hold of the pages at once.
                mIsPageMoving = !mScroller.isFinished();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mIsPageMoving) {
                    determineScrollingStart(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsPageMoving = false;
                releaseVelocityTracker();
                break;
        }
        // Returning true takes the rest of the gesture from the children and sends it to
        // onTouchEvent.
        return mIsPageMoving;
    }

    /**
     * The pages start to scroll once the finger has moved sideways past the touch slop.
     */
    protected void determineScrollingStart(MotionEvent ev) {
        // Only the sideways distance from the down point counts.
        if (Math.abs(ev.getX() - mDownMotionX) > mTouchSlop) {
            mIsPageMoving = true;
            mLastMotionX = ev.getX();
            // Stops the ancestors from taking the gesture.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (getPageCount() == 0) {
            return super.onTouchEvent(ev);
        }
        acquireVelocityTracker(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                mDownMotionX = mLastMotionX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mIsPageMoving) {
                    // A finger moving left, so X falls, scrolls toward higher scroll X.
                    scrollBy((int) (mLastMotionX - ev.getX()), 0);
                    mLastMotionX = ev.getX();
                } else {
                    determineScrollingStart(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mIsPageMoving) {
                    // 1000 gives pixels per second, the same unit as mFlingThresholdVelocity.
                    mVelocityTracker.computeCurrentVelocity(1000);
                    int velocity = (int) mVelocityTracker.getXVelocity();
                    // The sign of a forward swipe. For example, left to right and 1080 wide: a
                    // slow drag from 800 to 200 moves 600 > 540, so the page goes up by one; a
                    // fling goes by its direction whatever the distance.
                    int forward = mIsRtl ? 1 : -1;
                    int page = mCurrentPage;
                    float moved = (mDownMotionX - ev.getX()) * -forward;
                    if (Math.abs(velocity) > mFlingThresholdVelocity) {
                        page += velocity * forward > 0 ? 1 : -1;
                    } else if (Math.abs(moved) > getViewportWidth() / 2) {
                        page += moved > 0 ? 1 : -1;
                    }
                    // snapToPage clamps the page, so a swipe past either end springs back.
                    snapToPage(page);
                }
                mIsPageMoving = false;
                releaseVelocityTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mIsPageMoving) {
                    // A cancelled drag goes back to the current page.
                    snapToPage(mCurrentPage);
                }
                mIsPageMoving = false;
                releaseVelocityTracker();
                break;
        }
        return true;
    }

    private void acquireVelocityTracker(MotionEvent ev) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
    }

    private void releaseVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    /**
     * The page indicator's marker count follows the number of children.
     */
    @Override
    public void onChildViewAdded(View parent, View child) {
        if (mPageIndicator != null) {
            mPageIndicator.setMarkersCount(getPageCount());
        }
    }

    @Override
    public void onChildViewRemoved(View parent, View child) {
        if (mPageIndicator != null) {
            mPageIndicator.setMarkersCount(getPageCount());
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * The layout of a page: it fills the view.
     */
    public static class LayoutParams extends ViewGroup.LayoutParams {

        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }

    /**
     * A page of a PagedView.
     */
    public interface Page {

        int getPageChildCount();

        /**
         * loadAssociatedPages calls this to empty pages far from the one shown.
         */
        void removeAllViewsOnPage();
    }
}
