/*
 * Shows the launcher's app drawer as horizontally paged grids of app icons, with an optional first
 * block of suggested and advertised apps, and reorders icons by drag and drop across pages while
 * in edit mode. App lists come in through addApps, removeApps, updateApps or setApps, are filtered
 * against protected components and sorted into mFilteredApps; updatePageCounts then sizes the
 * pages and syncAppsPageItems lays out each page's icons. Every AppInfo on a page stores its page
 * in cellLayoutIndex and a drawer-wide row in cellY, page times ALLAPPS_PAGE_COUNTY plus the row
 * on the page, which the drag code splits back with division and remainder. During a drag,
 * onDragOver picks a target cell, an alarm calls realTimeReorder to shift icons toward it, and
 * onDrop or completeDragExit puts the dragged view into the final free cell.
 */
package com.p.launcher.allapps.horizontal;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import com.b.a.b;
import com.charging.model.MobiOfferService;
import com.charging.model.d;
import com.cloudtech.ads.core.CTAdvanceNative;
import com.facebook.ads.ab;
import com.welrovan.plauncher.R;
import com.mobvista.msdk.out.Campaign;
import com.p.launcher.Alarm;
import com.p.launcher.AppInfo;
import com.p.launcher.BubbleTextView;
import com.p.launcher.CellLayout;
import com.p.launcher.DeleteDropTarget;
import com.p.launcher.DeviceProfile;
import com.p.launcher.DragSource;
import com.p.launcher.DropTarget;
import com.p.launcher.DropTarget.DragObject;
import com.p.launcher.IconCache;
import com.p.launcher.ItemInfo;
import com.p.launcher.Launcher;
import com.p.launcher.LauncherAppState;
import com.p.launcher.OnAlarmListener;
import com.p.launcher.PagedView;
import com.p.launcher.ShortcutAndWidgetContainer;
import com.p.launcher.SuggestAppInfo;
import com.p.launcher.Utilities;
import com.p.launcher.allapps.AppInfoComparator;
import com.p.launcher.config.FeatureFlags;
import com.p.launcher.dragndrop.DragController;
import com.p.launcher.dragndrop.DragController.DragListener;
import com.p.launcher.dragndrop.DragOptions;
import com.p.launcher.dragndrop.DragView;
import com.p.launcher.folder.Folder;
import com.p.launcher.pageindicators.PageIndicator;
import com.p.launcher.pageindicators.PageIndicatorDots;
import com.p.launcher.setting.SettingsProvider;
import com.p.launcher.setting.data.SettingData;
import com.p.launcher.userevent.nano.LauncherLogProto.Target;
import com.p.launcher.util.MobclickAgentEvent;
import com.p.launcher.util.Themes;
import com.p.launcher.util.WordLocaleUtils;
import com.p.launcher.view.RulerView;
import com.p.launcher.widget.PendingAddWidgetInfo;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Acts as both drag source and drop target for its own icons; the drop-target callbacks only act
 * while mIsEditMode is true, and isDropEnabled returns that same flag.
 */
public class AppsCustomizePagedView extends PagedViewWithDraggableItems
        implements View.OnClickListener, View.OnKeyListener, DragSource, DropTarget, DragListener {
    /**
     * Sort order taken from the "ui_drawer_sort_mode" setting in setup; starts at Title.
     */
    private SortMode mSortMode = SortMode.Title;
    private int mContentHeight;
    /**
     * Columns and rows per page, shared by every instance through static fields. The constructor
     * seeds them from the device grid and syncAppsPageItems overwrites them with mCellCountX and
     * mCellCountY; all drawer-wide row arithmetic in the drag code divides by ALLAPPS_PAGE_COUNTY.
     */
    public static int ALLAPPS_PAGE_COUNTX;
    public static int ALLAPPS_PAGE_COUNTY;
    private int mContentWidth;
    public boolean finishAllAppsBind = false;
    private int mAdCheck = -1;
    private boolean mAdShow = false;
    protected CellLayout mContent;

    /**
     * Badge bitmaps decoded on first use by applySuggestApp and reused for every later suggestion
     * icon.
     */
    Bitmap mDownloadSuggestBitmap, mAdSuggestBitmap;
    /**
     * App page grid size, read from the "ui_drawer_portrait_grid" setting in onFinishInflate and
     * again on the first data-ready measure.
     */
    protected int mCellCountX = 0;
    protected int mCellCountY = 0;
    AppsCustomizePagedView mCustomizePagedView;

    /**
     * Drawer-wide target cell as {column, global row}, the global row being page *
     * ALLAPPS_PAGE_COUNTY plus the row on that page; onDragOver replaces this array with the one
     * findNearestArea returns.
     */
    int[] mTargetCell = new int[2];
    /**
     * Last target that scheduled a reorder; onDragEnter resets it to -1 so the first onDragOver
     * over a free cell always schedules one.
     */
    private int[] mPreviousTargetCell = new int[2];
    /**
     * Cell left free by the dragged icon, in the same column and global-row form; realTimeReorder
     * moves it step by step toward mTargetCell.
     */
    int[] mEmptyCell = new int[2];

    /**
     * mReorderAlarm delays each reorder by REORDER_TIMEOUT; mOnExitAlarm restores the dragged icon
     * RESTORE_ICON_TIME_OUT ms after the drag leaves, unless it re-enters first.
     */
    private Alarm mReorderAlarm = new Alarm();
    private Alarm mOnExitAlarm = new Alarm();

    /**
     * Passes the live field arrays, so realTimeReorder updates mEmptyCell in place and the next
     * reorder starts from the new free cell.
     */
    OnAlarmListener mReorderAlarmListener = new OnAlarmListener() {
        public void onAlarm(Alarm alarm) {
            realTimeReorder(mEmptyCell, mTargetCell);
        }
    };

    OnAlarmListener mOnExitAlarmListener = new OnAlarmListener() {
        public void onAlarm(Alarm alarm) {
            completeDragExit();
        }
    };

    private int DRAG_MODE_NONE = 0;
    private int DRAG_MODE_REORDER = 1;
    private int mDragMode = DRAG_MODE_NONE;

    private boolean mRearrangeOnClose = false;
    /**
     * Set when icon positions change so getItemsInReadingOrder rescans the pages instead of
     * returning the cached mItemsInReadingOrder.
     */
    boolean mItemsInvalidated = false;
    private ArrayList<View> mItemsInReadingOrder = new ArrayList<View>();
    private View mCurrentDragView;
    private AppInfo mCurrentDragInfo;
    private final Rect mTempRect = new Rect();
    private final int[] mTempXY = new int[2];
    boolean mIsDragOccuring = false;
    boolean mInScrollArea = false;
    Launcher mLauncher;
    private DragController mDragController;
    AppsCustomizePagedView.ContentType mContentType = ContentType.Applications;

    boolean mIsEditMode = false;

    private OnLongClickListener mIconLongClickListener;

    private static float TRANSITION_MAX_ROTATION = 22;
    private static float CAMERA_DISTANCE = 6500;
    private static float TRANSITION_SCALE_FACTOR = 0.74f;
    private static float TRANSITION_PIVOT = 0.65f;
    private float mOverviewModeShrinkFactor;

    public enum SortMode {
        Title,
        InstallTime,
        LaunchCount,
        LaunchTime,
        Color;

        /**
         * Maps a stored ordinal to its mode: 0 Title, 1 InstallTime, 2 LaunchCount, 3 LaunchTime,
         * 4 Color; any other value throws ArrayIndexOutOfBoundsException.
         */
        public static SortMode getModeForValue(int value) {
            return SortMode.values()[value];
        }
    }
    /**
     * Filled by filterAppsWithoutInvalidate from the secure setting: mProtectedApps holds the
     * parsed components and mProtectedPackages their package names.
     */
    private ArrayList<String> mProtectedPackages;
    private ArrayList<ComponentName> mProtectedApps;

    /**
     * Stores the launcher and drag controller, then applies a saved sort mode. The default of -1
     * means nothing is stored and leaves mSortMode alone. A stored mode that differs from the
     * current one re-sorts mFilteredApps and, when showing applications, rebuilds the icons on
     * every page; for example a stored 1 switches Title to InstallTime and resyncs pages 0 through
     * getChildCount() - 1.
     */
    public void setup(Launcher launcher, DragController dragController) {
        mLauncher = launcher;
        mDragController = dragController;

        int sortModeValue = SettingsProvider.getIntCustomDefault(mLauncher, "ui_drawer_sort_mode", -1);
        if (sortModeValue != -1) {
            SortMode newSortMode = SortMode.getModeForValue(sortModeValue);
            if (mSortMode != newSortMode) {
                mSortMode = newSortMode;
                Collections.sort(mFilteredApps, getComparatorForSortMode());
                if (mContentType == ContentType.Applications) {
                    for (int i = 0; i < getChildCount(); i++) {
                        syncAppsPageItems(i);
                    }
                }
            }
        }
    }

    public void removeView(View v) {
        super.removeView(v);
    }

    public void removeAllViews() {
        super.removeAllViews();
    }

    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
    }

    int mWidgetCleanupState = -1;
    int mWidgetLoadingId = -1;
    PendingAddWidgetInfo mCreateWidgetInfo = null;
    private boolean mDraggingWidget = false;

    private Runnable mInflateWidgetRunnable = null;
    private Runnable mBindWidgetRunnable = null;
    private final LayoutInflater mLayoutInflater;
    private final LayoutInflater mInflater;
    /**
     * Full app list kept in comparator order; addAppsWithoutInvalidate binary-searches it, so it
     * must stay sorted by getComparatorForSortMode.
     */
    private ArrayList<AppInfo> mApps;
    private ArrayList<AsyncTaskPageData> mDeferredSyncWidgetPageItems
            = new ArrayList<AsyncTaskPageData>();
    private ArrayList<Runnable> mDeferredPrepareLoadWidgetPreviewsTasks
            = new ArrayList<Runnable>();
    /**
     * Set while mInBulkBind defers updatePageCountsAndInvalidateData, recording that a recount is
     * owed; cleared once the update actually runs.
     */
    private boolean mNeedToUpdatePageCountsAndInvalidateData;

    private Rect mTmpRect = new Rect();
    private boolean mInBulkBind = false;

    /**
     * mApps minus protected components, re-sorted; this is the list the pages display and the one
     * page counts are based on.
     */
    private ArrayList<AppInfo> mFilteredApps;
    private ArrayList<Object> mWidgets;
    private ArrayList<Object> mFilteredWidgets;
    private IconCache mIconCache;
    private Canvas mCanvas;
    private int mFilterApps = 3;

    private int mWidgetCountX;
    private int mWidgetCountY;
    private int mWidgetWidthGap;
    private int mWidgetHeightGap;
    private int mNumAppsPages;
    private int mNumWidgetPages;

    private int mMaxNumItems;
    private int mMaxCountY;
    private int mMaxCountX;

    private final PackageManager mPackageManager;
    /**
     * Item index to reopen at on the first data-ready measure; a negative value means page 0, and
     * values at or past the app count index into widget pages.
     */
    private int mSaveInstanceStateItemIndex = -1;
    private int mClingFocusedX;
    private int mClingFocusedY;

    /**
     * Background tasks whose threadPriority snapToPage re-ranks as the user scrolls.
     */
    ArrayList<AppsCustomizeAsyncTask> mRunningTasks;
    private AccelerateInterpolator mAlphaInterpolator = new AccelerateInterpolator(0.9f);
    private DecelerateInterpolator mLeftScreenAlphaInterpolator = new DecelerateInterpolator(4);

    int counting = -1;
    /**
     * Scratch point for coordinate mapping in enableHwLayersOnVisiblePages; being static, it is
     * shared by all instances.
     */
    private static final int[] sTmpIntPoint = new int[2];
    /**
     * Suggested apps shown ahead of the regular icons on page 0, padded by updateSuggestAppInfos
     * to one or two full rows.
     */
    ArrayList<AppInfo> mSuggestApps = new ArrayList<>();
    private Rect mAllAppsPadding = new Rect();

    /**
     * Checked in onTouch: while in OVERVIEW or switching state, icon touches are consumed.
     */
    private int mState = State.NORMAL;
    private boolean mIsSwitchingState = false;
    private DeviceProfile mGrid;

    /**
     * The different states that AppsCustomizePagedView can be in.
     */
    public static final class State {
        public static final int NORMAL = 0;
        public static final int OVERVIEW = 2;
    }

    /**
     * Widgets content uses the widget grid counts and a three-page load window; Applications uses
     * the app grid and loads every page.
     */
    enum ContentType {
        Applications,
        Widgets
    }

    /**
     * Base for per-page background work; it records the page it serves and a priority that
     * snapToPage adjusts while scrolling.
     */
    abstract class AppsCustomizeAsyncTask extends AsyncTask<Void, Void, Void> {
        String threadName;
        int page;
        int threadPriority;

        AppsCustomizeAsyncTask(int p, AppsCustomizePagedView.ContentType ct, int tp) {
            page = p;
            threadPriority = tp;
            // Names the thread after the content type, e.g. "p.launcher-Applications" for app
            // pages.
            threadName = "p.launcher-" + ct;
        }
    }

    /**
     * Creates the empty lists, reads the widget grid counts and cling focus from XML attributes
     * with defaults of 2 and 0, and sizes the shared page grid from the device profile.
     */
    public AppsCustomizePagedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLayoutInflater = LayoutInflater.from(context);
        mPackageManager = context.getPackageManager();
        mApps = new ArrayList<AppInfo>();
        mFilteredApps = new ArrayList<AppInfo>();
        mWidgets = new ArrayList<Object>();
        mFilteredWidgets = new ArrayList<Object>();
        mIconCache = LauncherAppState.getInstance(context).getIconCache();
        mCanvas = new Canvas();
        mRunningTasks = new ArrayList<AppsCustomizeAsyncTask>();

        TypedArray a = context.obtainStyledAttributes(attrs, com.p.launcher.R.styleable.AppsCustomizePagedView, 0, 0);
        DeviceProfile grid = LauncherAppState.getInstance(context).getInvariantDeviceProfile().getDeviceProfile(context);
        mWidgetHeightGap = grid.edgeMarginPx;
        mWidgetWidthGap = grid.edgeMarginPx;
        mWidgetCountX = a.getInt(com.p.launcher.R.styleable.AppsCustomizePagedView_widgetCountX, 2);
        mWidgetCountY = a.getInt(com.p.launcher.R.styleable.AppsCustomizePagedView_widgetCountY, 2);
        mClingFocusedX = a.getInt(com.p.launcher.R.styleable.AppsCustomizePagedView_clingFocusedX, 0);
        mClingFocusedY = a.getInt(com.p.launcher.R.styleable.AppsCustomizePagedView_clingFocusedY, 0);
        a.recycle();

        // On SDK levels above ICE_CREAM_SANDWICH_MR1, an AUTO accessibility setting is raised to
        // YES so the pager itself is reported to accessibility services.
        if ((Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
                && getImportantForAccessibility() == View.IMPORTANT_FOR_ACCESSIBILITY_AUTO) {
            setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        }

        mInflater = LayoutInflater.from(context);
        getResources();
        mMaxCountX = grid.allAppsNumCols;
        // With NO_ALL_APPS_ICON the row and item limits are unbounded; otherwise the grid is
        // square, so 5 columns give 5 rows and 25 items.
        if (FeatureFlags.NO_ALL_APPS_ICON) {
            mMaxNumItems = Integer.MAX_VALUE;
            mMaxCountY = Integer.MAX_VALUE;
        } else {
            mMaxCountY = grid.allAppsNumCols;
            mMaxNumItems = mMaxCountX * mMaxCountY;
        }
        ALLAPPS_PAGE_COUNTX = mMaxCountX;
        // Landscape drops one row, so 5 columns in landscape yield a 5 x 4 page; under
        // NO_ALL_APPS_ICON this takes Integer.MAX_VALUE down to Integer.MAX_VALUE - 1.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mMaxCountY -= 1;
        }
        ALLAPPS_PAGE_COUNTY = mMaxCountY;
    }

    /**
     * Resolves the app grid size from settings and builds mContent, a CellLayout with square cells
     * of the all-apps icon size.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        DeviceProfile grid = LauncherAppState.getInstance(getContext()).getInvariantDeviceProfile().getDeviceProfile(getContext());
        mGrid = grid;
        mCellCountX = grid.inv.numColumns;
        // An empty setting means none has been saved yet: a default built from the device rows
        // capped at 6 and columns capped at 5 is stored and used, so a 7-row, 4-column device grid
        // becomes 6 rows of 4.
        String drawer = SettingsProvider.getStringCustomDefault(getContext(), "ui_drawer_portrait_grid", "");
        if (drawer.isEmpty()) {
            String grid_define = getContext().getResources().getString(R.string.drawer_grid_default,
                    Integer.valueOf(Math.min(grid.inv.numRows, 6)), Integer.valueOf(Math.min(grid.inv.numColumns, 5)));
            SettingsProvider.putString(getContext(), "ui_drawer_portrait_grid", grid_define);
            mCellCountX = Math.min(grid.inv.numColumns, 5);
            mCellCountY = Math.min(grid.inv.numRows, 6);
        } else {
            // The saved value is read character by character: the last character gives the column
            // count and the first gives the rows, so each must be a single digit or parseInt
            // throws NumberFormatException.
            mCellCountX = Integer.parseInt(drawer.charAt(drawer.length() - 1) + "");
            mCellCountY = Integer.parseInt(drawer.charAt(0) + "");
        }
        mCustomizePagedView = findViewById(R.id.apps_customize_pane_content);
        mContent = new CellLayout(getContext());
        mContent.setHapticFeedbackEnabled(false);
        mContent.setCellDimensions(grid.allAppsIconSizePx, grid.allAppsIconSizePx);
        mContent.setGridSize(ALLAPPS_PAGE_COUNTX, ALLAPPS_PAGE_COUNTX);
        mContent.getShortcutsAndWidgets().setMotionEventSplittingEnabled(false);
        mContent.setInvertIfRtl();
    }

    @Override
    protected void init() {
        super.init();
        Context context = getContext();
        mOverviewModeShrinkFactor =
                context.getResources().getInteger(R.integer.config_workspaceOverviewShrinkPercentage)
                        / 100.0f;
    }

    @Override
    protected void getEdgeVerticalPosition(int[] pos) {

    }

    @Override
    protected void determineDraggingStart(MotionEvent ev) {

    }

    @Override
    public void fillInLogContainerData(View v, ItemInfo info, Target target, Target targetParent) {

    }

    @Override
    protected void notifyPageSwitchListener() {
        super.notifyPageSwitchListener();

    }

    /**
     * After starting the snap, re-ranks each running task. A task whose page lies at or beyond the
     * current page in the direction of travel gets priority 1 when its distance to the key page is
     * no larger than minKey, else 19; every other task gets 19. The key page is mNextPage when
     * set, otherwise mCurrentPage, and minKey ends up as the distance of the last task in
     * mRunningTasks.
     */
    @Override
    protected void snapToPage(int whichPage, int duration, int extra) {
        super.snapToPage(whichPage, duration, extra);

        for (AppsCustomizeAsyncTask task : mRunningTasks) {
            int pageIndex = task.page;
            if ((mNextPage > mCurrentPage && pageIndex >= mCurrentPage)
                    || (mNextPage < mCurrentPage && pageIndex <= mCurrentPage)) {
                int keyPage = mCurrentPage;
                if (mNextPage >= 0) {
                    keyPage = mNextPage;
                }
                int minKey = Integer.MAX_VALUE;
                for (AppsCustomizeAsyncTask each : mRunningTasks) {
                    minKey = Math.abs(each.page - keyPage);
                }
                int value = Math.abs(pageIndex - keyPage);
                int priority = (value - Math.min(value, minKey) <= 0) ? 1 : 19;
                task.threadPriority = priority;
            } else {
                task.threadPriority = 19;
            }
        }
    }

    /**
     * Every page lookup in this class goes through indexToPage, so page numbers and child indices
     * run in opposite directions.
     */
    @Override
    public View getPageAt(int index) {
        return getChildAt(indexToPage(index));
    }

    /**
     * Page i is child getChildCount() - 1 - i; with 4 children, page 0 is child 3 and page 3 is
     * child 0.
     */
    @Override
    protected int indexToPage(int index) {
        return getChildCount() - index - 1;
    }

    /**
     * Widget pages load a window of up to three pages near the current one, kept inside the page
     * count; app pages load from page 0. With 5 widget pages and page 3 the lower bound is
     * max(min(2, 2), 0) = 2; for page 0 it is 0.
     */
    @Override
    protected int getAssociatedLowerPageBound(int page) {
        int lowerBound = 0;
        if (mContentType == ContentType.Widgets) {
            int count = getChildCount();
            lowerBound = Math.max(Math.min(page - 1, count - Math.min(count, 3)), 0);
        }
        return lowerBound;
    }

    /**
     * For widget pages the upper bound is page + 1 but at least min(count, 3) - 1, capped at count
     * - 1; with 5 pages and page 0 it is max(1, 2) = 2. App pages always return the last index.
     */
    @Override
    protected int getAssociatedUpperPageBound(int page) {
        int count = getChildCount();
        if (mContentType == ContentType.Widgets) {
            int upperBound = Math.max(page + 1, Math.min(count, 3) - 1);
            return Math.min(upperBound, count - 1);
        }
        return count - 1;
    }

    /**
     * Each new CellLayout page sends intercepted touches to this view and is made clickable before
     * the base class registers it.
     */
    @Override
    public void onChildViewAdded(View parent, View child) {
        if (child instanceof CellLayout) {
            CellLayout layout = (CellLayout) child;
            layout.setOnInterceptTouchListener(this);
            layout.setClickable(true);
            int sdkInt = Build.VERSION.SDK_INT;
        }
        super.onChildViewAdded(parent, child);
    }

    @Override
    public void onClick(View v) {
        // Make sure that rogue clicks don't get through while allapps is launching, or after the
        // view has detached (it's possible for this to happen if the view is removed mid touch).
        if (mLauncher.isAllAppsVisible() && !(mLauncher.mWorkspace.isSwitchingState())
                && v instanceof BubbleTextView) {
            v.getTag();
            mLauncher.startAppShortcutOrInfoActivity(v);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

    /**
     * Returning true consumes the icon touch, so icons ignore touches in OVERVIEW state or while
     * the state is changing.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return mState == State.OVERVIEW || mIsSwitchingState;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    protected void overScroll(float amount) {

    }

    /**
     * Keeps the page indicator in step with the horizontal scroll offset and the current scroll
     * range.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        mPageIndicator.setScroll(l, mMaxScrollX);
    }

    /**
     * Prefers the page being scrolled to over the current one and reports it 1-based, so page
     * index 1 of 3 pages is formatted with 2 and 3.
     */
    @Override
    protected String getCurrentPageDescription() {

        int page = (mNextPage != INVALID_PAGE) ? mNextPage : mCurrentPage;
        int count;

        if (mContentType == ContentType.Applications) {
            count = mNumAppsPages;
        } else if (mContentType == ContentType.Widgets) {
            count = mNumWidgetPages;
        } else {
            throw new RuntimeException("Invalid ContentType");
        }

        return String.format(getContext().getString(R.string.default_scroll_format), page + 1, count);
    }

    /**
     * Used by setupPage to hide and then re-show every child around a measure pass.
     */
    private static void setVisibilityOnChildren(ViewGroup layout, int visibility) {
        int childCount = layout.getChildCount();
        for (int i = 0; i < childCount; ++i) {
            layout.getChildAt(i).setVisibility(visibility);
        }
    }

    /**
     * Gives a fresh page the app grid size, makes the launcher its click listener and measures it
     * within the content bounds computed in onMeasure. Side and bottom padding reuse the
     * fast-scroll thumb width dimension; the top padding is zero.
     */
    private void setupPage(AppsCustomizeCellLayout layout) {
        layout.setGridSize(mCellCountX, mCellCountY);
        layout.setOnClickListener(mLauncher);

        // The layout is measured with AT_MOST specs while its children are hidden
        setVisibilityOnChildren(layout, View.GONE);
        int maxWidth = mContentWidth;
        int widthSpec = MeasureSpec.makeMeasureSpec(mContentWidth, MeasureSpec.AT_MOST);
        int heightSpec = MeasureSpec.makeMeasureSpec(mContentHeight, MeasureSpec.AT_MOST);

        layout.setMinimumWidth(maxWidth);
        layout.measure(widthSpec, heightSpec);
        int paddingLeftRight = getResources().getDimensionPixelOffset(R.dimen.container_fastscroll_thumb_max_width);
        layout.setPadding(paddingLeftRight, 0, paddingLeftRight, paddingLeftRight);
        setVisibilityOnChildren(layout, View.VISIBLE);
    }

    /**
     * Drops every page and recreates mNumAppsPages or mNumWidgetPages empty layouts for the
     * current content type, using the counts last computed by updatePageCounts; icons are placed
     * per page by syncPageItems.
     */
    @Override
    public void syncPages() {
        removeAllViews();
        Context context = getContext();

        // Update all the pages
        if (mContentType == AppsCustomizePagedView.ContentType.Applications) {
            for (int j = 0; j < mNumAppsPages; ++j) {
                AppsCustomizeCellLayout layout = new AppsCustomizeCellLayout(context);
                setupPage(layout);
                addView(layout, new PagedView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
        } else if (mContentType == AppsCustomizePagedView.ContentType.Widgets) {
            for (int j = 0; j < mNumWidgetPages; ++j) {
                AppsCustomizeCellLayout layout = new AppsCustomizeCellLayout(context);
                setupPage(layout);
                addView(layout, new PagedView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
        } else {
            throw new RuntimeException("Invalid ContentType");
        }
    }

    /**
     * Inserts each app at the spot binarySearch reports for the current comparator; a return of -3
     * inserts at index 2. An app that compares equal to one already present gets a non-negative
     * index and is skipped, so duplicates by comparator are dropped.
     */
    private void addAppsWithoutInvalidate(ArrayList<AppInfo> apps) {
        // We add it in place, in alphabetical order
        int count = apps.size();
        for (int i = 0; i < count; ++i) {
            AppInfo info = apps.get(i);
            int index = Collections.binarySearch(mApps, info, getComparatorForSortMode());
            if (index < 0) {
                mApps.add(-(index + 1), info);
            }
        }
    }

    /**
     * Each public list change updates mApps, rebuilds mFilteredApps, then recounts pages and
     * refreshes them, or defers that during a bulk bind.
     */
    public void addApps(ArrayList<AppInfo> apps) {
        addAppsWithoutInvalidate(apps);
        filterAppsWithoutInvalidate();
        updatePageCountsAndInvalidateData();
    }

    /**
     * Removes the apps from the current list of apps (immediately).
     */
    public void removeApps(ArrayList<AppInfo> appsToRemove) {
        removeAppsWithoutInvalidate(appsToRemove);
        filterAppsWithoutInvalidate();
        updatePageCountsAndInvalidateData();
    }

    /**
     * Matches by the intent's component and removes at most one entry of mApps per app passed in;
     * apps with no match are ignored. The cost is the product of both list sizes.
     */
    private void removeAppsWithoutInvalidate(ArrayList<AppInfo> appsToRemove) {
        // loop through all the apps and remove apps that have the same component
        int length = appsToRemove.size();
        for (int i = 0; i < length; ++i) {
            AppInfo info = appsToRemove.get(i);
            List<AppInfo> appList = mApps;
            ComponentName removeComponentName = info.intent.getComponent();
            // Loop through all the apps to find the index of the component
            int removeIndex = -1;
            for (int j = 0, count = appList.size(); j < count; ++j) {
                AppInfo appInfo = appList.get(j);
                if (appInfo.intent.getComponent().equals(removeComponentName)) {
                    removeIndex = j;
                    break;
                }
            }
            if (removeIndex >= 0) {
                mApps.remove(removeIndex);
            }
        }
    }

    /**
     * Updates the apps, using a very stupid, inefficient algorithm.
     */
    public void updateApps(ArrayList<AppInfo> appsToUpdate) {
        // first we remove the apps from the existing list, then add them
        // the way we add new apps
        removeAppsWithoutInvalidate(appsToUpdate);
        // Re-adding after removal puts each updated app at its sorted position, so an app whose
        // name changed moves to its new place.
        addAppsWithoutInvalidate(appsToUpdate);
        filterAppsWithoutInvalidate();
        updatePageCountsAndInvalidateData();
    }

    /**
     * Keeps the caller's list as mApps without copying, so it must be an ArrayList, and later
     * changes to it show up on the next filtering pass.
     */
    public void setApps(List<AppInfo> list) {
        mApps = (ArrayList<AppInfo>) list;
        filterAppsWithoutInvalidate();
        updatePageCountsAndInvalidateData();
    }

    /**
     * Rebuilds mFilteredApps from mApps on every call, then sorts it.
     */
    private void filterAppsWithoutInvalidate() {
        // When mLauncher is still null, the previously parsed protection lists stay in effect, or
        // no filtering happens if none were ever parsed.
        Context context = mLauncher;
        if (context != null) {
            // The secure setting holds flattened component names joined by "|"; null is treated as
            // empty, and entries that ComponentName.unflattenFromString cannot parse are skipped.
            String protectedComponents = Settings.Secure.getString(context.getContentResolver(), "protected_components");
            String[] flattened = (protectedComponents == null ? "" : protectedComponents).split("\\|");
            mProtectedApps = new ArrayList<>(flattened.length);
            mProtectedPackages = new ArrayList<>(flattened.length);
            for (String flat : flattened) {
                ComponentName cn = ComponentName.unflattenFromString(flat);
                if (cn != null) {
                    mProtectedApps.add(cn);
                    mProtectedPackages.add(cn.getPackageName());
                }
            }
        }
        // Filtering works on a copy, so mApps keeps protected apps and they reappear once the
        // setting no longer lists them.
        mFilteredApps = new ArrayList<>(mApps);
        Iterator<AppInfo> iterator = mFilteredApps.iterator();
        while (mProtectedApps != null && iterator.hasNext()) {
            if (mProtectedApps.contains(iterator.next().componentName)) {
                iterator.remove();
            }
        }
        Collections.sort(mFilteredApps, getComparatorForSortMode());
    }

    /**
     * Each call builds a new AppInfoComparator and returns its app-name comparator; insertion in
     * addAppsWithoutInvalidate relies on mApps being ordered by this same comparator.
     */
    private Comparator<AppInfo> getComparatorForSortMode() {
        return new AppInfoComparator(getContext()).getAppNameComparator();
    }

    /**
     * Only non-widget content gets icons here; widget pages are left as they are.
     */
    public void syncPageItems(int page) {
        if (mContentType != ContentType.Widgets) {
            syncAppsPageItems(page);
        }
    }

    /**
     * Fills one app page. Page 0 holds the suggestion block followed by the first apps; later
     * pages start after those, shifted back by the suggestion count. With a 5 x 6 grid (30 cells)
     * and 5 suggestions, page 0 shows apps 0 to 24 in cells 5 to 29 and page 1 shows apps 25 to
     * 54.
     */
    private void syncAppsPageItems(int page) {
        boolean isRtl = mIsRtl;
        // The shared page size is set to this view's app grid, which the drag and reorder code
        // divides by.
        ALLAPPS_PAGE_COUNTX = mCellCountX;
        ALLAPPS_PAGE_COUNTY = mCellCountY;
        int numCells = mCellCountX * mCellCountY;
        int startIndex = page * numCells;
        int endIndex = Math.min(startIndex + numCells - mSuggestApps.size(), mFilteredApps.size());
        if (page > 0) {
            // The first page also holds the suggested apps
            startIndex = page * numCells - mSuggestApps.size();
            endIndex = Math.min(startIndex + numCells, mFilteredApps.size());
        }
        AppsCustomizeCellLayout layout = (AppsCustomizeCellLayout) getPageAt(page);
        layout.removeAllViewsOnPage();
        ArrayList<Object> items = new ArrayList<>();
        ArrayList<Bitmap> images = new ArrayList<>();
        boolean showLabels = SettingsProvider.getBooleanCustomDefault(mLauncher, "ui_drawer_show_icon_labels",
                false);
        // Suggestions fill cells in reading order from the top left, mirrored horizontally in RTL,
        // and are recorded as page 0 with their row as cellY.
        if (page == 0 && mSuggestApps.size() > 0) {
            int index = 0;
            for (int i = 0; i < mSuggestApps.size(); i++) {
                AppInfo info = mSuggestApps.get(i);
                BubbleTextView icon = (BubbleTextView) mLayoutInflater.inflate(R.layout.all_apps_icon, layout, false);
                int x = index % mCellCountX;
                int y = index / mCellCountX;
                if (isRtl) {
                    x = mCellCountX - x - 1;
                }
                applySuggestApp(icon, info, i);
                info.cellX = x;
                info.cellY = ALLAPPS_PAGE_COUNTY * page + y;
                info.cellLayoutIndex = page;
                layout.addViewToCellLayout(icon, -1, index, new CellLayout.LayoutParams(x, y, 1, 1), false);
                index++;
            }
        }
        for (int i = startIndex; i < endIndex; i++) {
            AppInfo info = null;
            // A failed lookup is swallowed and leaves info null, so that index is skipped.
            try {
                info = mFilteredApps.get(i);
            } catch (Exception e) {
            }
            if (info != null) {
                BubbleTextView icon = (BubbleTextView) mLayoutInflater.inflate(R.layout.all_apps_icon, layout, false);
                icon.setTag(info);
                icon.applyFromApplicationInfo(info);
                icon.setTextVisibility(showLabels);
                icon.setOnClickListener(this);
                icon.setOnLongClickListener(mIconLongClickListener);
                icon.setOnTouchListener(this);
                icon.setOnKeyListener(this);
                // On page 0 the cell index is offset by the suggestion count; with 5 columns and 5
                // suggestions the first app lands at index 5, column 0 of row 1.
                int index = i - startIndex;
                if (page == 0) {
                    index += mSuggestApps.size();
                }
                int x = index % mCellCountX;
                int y = index / mCellCountX;
                // AppInfo keeps the unmirrored column and a drawer-wide row, page *
                // ALLAPPS_PAGE_COUNTY + y; only the layout params mirror the column in RTL. Row 1
                // on page 2 with 6 rows is stored as 13.
                info.cellX = x;
                info.cellY = ALLAPPS_PAGE_COUNTY * page + y;
                info.cellLayoutIndex = page;
                int cellX = isRtl ? mCellCountX - x - 1 : x;
                layout.addViewToCellLayout(icon, -1, i, new CellLayout.LayoutParams(cellX, y, 1, 1), false);
                items.add(info);
                images.add(info.iconBitmap);
            }
        }
        // Re-evaluates hardware layers now that this page's content changed.
        enableHwLayersOnVisiblePages();
    }

    /**
     * Gives hardware layers to the visible pages plus one neighbour and removes them from the
     * rest. Each page is tested by mapping its left edge and its right edge (measured width) into
     * this view's coordinates: a page starting past the viewport width or ending before 0 is off
     * screen.
     */
    private void enableHwLayersOnVisiblePages() {
        int pageToKeep = -1;
        final int screenCount = getChildCount();
        int[] range = mTempVisiblePagesRange;

        // Find the range of pages that are currently visible in the viewport
        int count = getChildCount();
        sTmpIntPoint[1] = 0;
        sTmpIntPoint[0] = 0;
        range[0] = -1;
        range[1] = -1;
        if (count > 0) {
            int viewportWidth = getViewportWidth();
            int lastVisiblePageIndex = 0;
            for (int i = 0; i < count; i++) {
                View page = getPageAt(i);
                sTmpIntPoint[0] = 0;
                Utilities.getDescendantCoordRelativeToAncestor(page, this, sTmpIntPoint, false);
                // Off-screen pages before the first visible one are skipped; the first off-screen
                // page after it ends the scan.
                if (sTmpIntPoint[0] > viewportWidth) {
                    if (range[0] == -1) {
                        continue;
                    }
                    break;
                }
                sTmpIntPoint[0] = page.getMeasuredWidth();
                Utilities.getDescendantCoordRelativeToAncestor(page, this, sTmpIntPoint, false);
                if (sTmpIntPoint[0] < 0) {
                    if (range[0] == -1) {
                        continue;
                    }
                    break;
                }
                if (range[0] < 0) {
                    range[0] = i;
                }
                lastVisiblePageIndex = i;
            }
            range[1] = lastVisiblePageIndex;
            // When pages loop and only one end of the range was found, it is completed with the
            // wrapping neighbour, so a visible page 0 pairs with the last page.
            if (isLooper() && range[0] != range[1]) {
                if (range[0] == -1 && range[1] != -1) {
                    if (range[1] == 0) {
                        range[0] = getChildCount() - 1;
                    } else {
                        range[0] = range[1] - 1;
                    }
                } else if (range[0] != -1 && range[1] == -1) {
                    range[1] = range[0] + 1;
                }
            }
        } else {
            range[0] = -1;
            range[1] = -1;
        }

        int leftScreen = mTempVisiblePagesRange[0];
        int rightScreen = mTempVisiblePagesRange[1];
        // With a single visible page the next page is added, or the previous one at the right end;
        // with 3 pages and only page 2 visible, pages 1 and 2 are covered and page 1 is kept.
        if (leftScreen == rightScreen) {
            // make sure we're caching at least two pages always
            if (rightScreen < screenCount - 1) {
                rightScreen++;
                pageToKeep = rightScreen;
            } else if (leftScreen > 0) {
                leftScreen--;
                pageToKeep = leftScreen;
            }
        } else {
            // When two or more pages show, the page right after the leftmost one is the kept page.
            pageToKeep = leftScreen + 1;
        }

        for (int i = 0; i < screenCount; i++) {
            final View layout = getPageAt(i);
            // A page counts as drawn while switching state, when it is not a CellLayout, or when
            // its icon container's alpha is above zero; pages in range that are neither drawn nor
            // kept lose their layer.
            boolean drawn = mIsSwitchingState || !(layout instanceof CellLayout)
                    || ((CellLayout) layout).getShortcutsAndWidgets().getAlpha() > 0.0f;
            if (leftScreen <= i && i <= rightScreen && (i == pageToKeep || drawn)) {
                if (layout.getLayerType() != View.LAYER_TYPE_HARDWARE) {
                    layout.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                }
            } else {
                layout.setLayerType(View.LAYER_TYPE_NONE, null);
            }
        }
    }

    /**
     * Refreshes suggestion padding without redrawing, then rounds each count up to whole pages: 47
     * apps plus 5 suggestions on a 5 x 6 grid give ceil(52 / 30) = 2 pages, and 9 widgets on a 2 x
     * 2 grid give 3 pages.
     */
    private void updatePageCounts() {
        updateSuggestAppInfos(mSuggestApps, false);
        mNumWidgetPages = (int) Math.ceil(mFilteredWidgets.size() / (float) (mWidgetCountX * mWidgetCountY));
        mNumAppsPages = (int) Math.ceil((float) (mFilteredApps.size() + mSuggestApps.size()) / (mCellCountX * mCellCountY));
    }

    /**
     * Copies a new suggestion list and pads it with empty AppInfo entries to complete its rows:
     * with 5 columns, 3 suggestions become 5 and 7 become 10, while 11 or more keep their size. If
     * the number of full rows changes, pages are recounted and rebuilt and the method returns;
     * otherwise, with refresh true, page 0 icons are updated in place.
     */
    public void updateSuggestAppInfos(ArrayList<AppInfo> suggestApps, boolean refresh) {
        if (suggestApps != mSuggestApps) {
            // 第一行不够cellCountX个的，补够cellCountX个，没有实际意义的，占位
            ArrayList<AppInfo> tmpApps = new ArrayList<>();
            tmpApps.addAll(suggestApps);
            if (tmpApps.size() > 0) {
                int size = tmpApps.size() <= mCellCountX ? mCellCountX : mCellCountX * 2;
                for (int i = tmpApps.size(); i < size; i++)
                    tmpApps.add(new AppInfo());
            }
            // Compares whole rows, so going from 5 to 10 entries with 5 columns (1 row to 2)
            // forces a rebuild, while swapping which apps fill one row does not.
            if (mSuggestApps != null && mSuggestApps.size() / mCellCountX != tmpApps.size() / mCellCountX) {
                mSuggestApps = tmpApps;
                updatePageCountsAndInvalidateData();
                // renew app on first page now
                return;
            }
            mSuggestApps = tmpApps;
        }
        // Passing mSuggestApps itself skips the copy and goes straight to the refresh; an empty
        // list or refresh false stops here.
        if (mSuggestApps.size() == 0)
            return;
        if (!refresh)
            return;

        View suggestContent = getPageAt(0);
        if (suggestContent != null && suggestContent instanceof AppsCustomizeCellLayout) {
            AppsCustomizeCellLayout layout = (AppsCustomizeCellLayout) suggestContent;
            int index = 0;
            for (int i = 0; i < mSuggestApps.size(); i++) {
                AppInfo appInfo = mSuggestApps.get(i);
                int cellX = index % mCellCountX;
                int cellY = index / mCellCountX;

                // 区分该app是否是suggestion app和跟随显示bottom-line
                BubbleTextView view = null;
                try {
                    // Reuses the view already in that cell; a failing lookup or an empty cell
                    // leads to a newly inflated icon instead.
                    view = (BubbleTextView) layout.getChildAt(cellX, cellY);
                } catch (Exception ignored) {
                }
                if (view == null) {
                    view = (BubbleTextView) mLayoutInflater.inflate(R.layout.all_apps_icon, layout, false);
                }
                int iconCellX = mIsRtl ? (mCellCountX - cellX - 1) : cellX;
                appInfo.cellX = iconCellX;
                appInfo.cellY = cellY;
                appInfo.cellLayoutIndex = 0;
                applySuggestApp(view, appInfo, i);
                // The view is detached before being re-added at the mirrored column, so a reused
                // view is never added twice.
                layout.removeView(view);
                layout.addViewToCellLayout(view, -1, index, new CellLayout.LayoutParams(iconCellX, cellY, 1, 1), false);
                index++;

            }
        }
    }

    /**
     * Styles one suggestion icon. With more than mCellCountX entries the first row has no bottom
     * line and the rest do, so with 5 columns and 10 entries indices 0 to 4 go without it; entries
     * without an intent get every listener cleared so they ignore input.
     */
    private void applySuggestApp(BubbleTextView view, final AppInfo info, int index) {
        if (mSuggestApps.size() > mCellCountX && index < mCellCountX) {
            view.setBottomLine(false);
        } else {
            view.setBottomLine(true);
        }
        if (info.intent != null) {
            view.setOnClickListener(this);
            view.setOnLongClickListener(mIconLongClickListener);
            view.setOnTouchListener(this);
            view.setOnKeyListener(this);
        } else {
            view.setOnClickListener(null);
            view.setOnLongClickListener(null);
            view.setOnTouchListener(null);
            view.setOnKeyListener(null);
        }
        // infoType picks the look: 101 gets the newly-installed corner badge, 102 to 109 get the
        // ad badge plus type-specific click handling, and any other type gets a plain icon with
        // its corner cleared.
        if (info instanceof SuggestAppInfo) {
            final SuggestAppInfo suggestInfo = (SuggestAppInfo) info;
            if (suggestInfo.infoType == 101) {
                if (mDownloadSuggestBitmap == null) {
                    mDownloadSuggestBitmap = BitmapFactory.decodeResource(mLauncher.getResources(),
                            R.drawable.ic_app_new_installed);
                }
                view.setCornerBitmap(mDownloadSuggestBitmap, false);
                view.applyFromApplicationInfo(info);
            } else if (suggestInfo.infoType != 102 && suggestInfo.infoType != 103 && suggestInfo.infoType != 105
                    && suggestInfo.infoType != 104 && suggestInfo.infoType != 106 && suggestInfo.infoType != 107
                    && suggestInfo.infoType != 108 && suggestInfo.infoType != 109) {
                view.applyFromApplicationInfo(info);
                view.setCornerBitmap(null, false);
            } else {
                // Advertised suggestion
                if (mAdSuggestBitmap == null) {
                    mAdSuggestBitmap = BitmapFactory.decodeResource(mLauncher.getResources(),
                            R.drawable.ic_app_new_installed_ad);
                }
                view.setCornerBitmap(mAdSuggestBitmap, true);
                view.applyFromApplicationInfo(info);
                // Type 102 swaps in its own click listener when the ad object is present and loads
                // the ad image with Picasso, redrawing the icon once the bitmap arrives; a failed
                // load keeps the current icon.
                if (suggestInfo.infoType == 102) {
                    final ab nativeAd = suggestInfo.mNativeAdWeak;
                    if (nativeAd != null) {
                        view.setOnClickListener(new FbAdIconClickListener(this, nativeAd));
                        MobclickAgentEvent.onEvent(mLauncher, "fbad_drawer_recent_action_para", "show");
                        final BubbleTextView iconView = view;
                        Picasso.with(mLauncher).load(nativeAd.e().a()).into(new com.squareup.picasso.Target() {
                            @Override
                            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                info.iconBitmap = bitmap;
                                iconView.applyFromApplicationInfo(info);
                            }

                            @Override
                            public void onBitmapFailed(Drawable errorDrawable) {
                            }

                            @Override
                            public void onPrepareLoad(Drawable placeHolderDrawable) {
                            }
                        });
                    }
                } else if (suggestInfo.infoType == 103) {
                    // Type 103 reports an impression and registers the icon view with the
                    // suggestion's ad object.
                    MobclickAgentEvent.onEvent(mLauncher, "newad_recent_show_icon_para", "bat");
                    MobiOfferService.a(mLauncher, suggestInfo.campId, "recent", suggestInfo.mPkgName, "bat");
                    d.a(mLauncher).a(false).registerView(view, suggestInfo.mBatAd);
                } else if (suggestInfo.infoType != 104 && suggestInfo.infoType != 105 && suggestInfo.infoType != 107) {
                    if (suggestInfo.infoType == 108) {
                        MobclickAgentEvent.onEvent(mLauncher, "newad_recent_show_icon_para", "yeah");
                        MobiOfferService.a(mLauncher, "", "recent", "", "yeah_sdk");
                        final CTAdvanceNative yeahNative = suggestInfo.mYeahNative;
                        if (yeahNative != null) {
                            view.setOnClickListener(new YeahAdIconClickListener(this, yeahNative));
                        }
                    } else if (suggestInfo.infoType == 109) {
                        MobclickAgentEvent.onEvent(mLauncher, "newad_recent_show_icon_para", "mobvista");
                        final Campaign campaign = suggestInfo.mCampaign;
                        if (campaign != null) {
                            view.setOnClickListener(new MobvistaAdIconClickListener(this, campaign));
                        }
                    }
                } else {
                    MobclickAgentEvent.onEvent(mLauncher, "newad_recent_show_icon_para", "our");
                    MobiOfferService.a(mLauncher, suggestInfo.campId, "recent", suggestInfo.mPkgName,
                            suggestInfo.mOfferSource);
                    view.setOnClickListener(new OfferIconClickListener(this, suggestInfo));
                }
            }
        } else {
            view.setCornerBitmap(null, false);
            view.applyFromApplicationInfo(info);
        }
    }

    /**
     * During a bulk bind it only records that work is owed. Otherwise it recounts pages and,
     * before data is ready, requests a layout so onMeasure performs the first full invalidate;
     * after that it invalidates page data directly.
     */
    private void updatePageCountsAndInvalidateData() {
        if (mInBulkBind) {
            mNeedToUpdatePageCountsAndInvalidateData = true;
        } else {
            updatePageCounts();

            if (!isDataReady()) {
                requestLayout();
            } else {
                invalidatePageData(-1, false);
            }
            mNeedToUpdatePageCountsAndInvalidateData = false;
        }
    }

    private void updateItemPackageNameInSharedPreferences() {
        ArrayList<View> views = getItemsInReadingOrder();
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(mLauncher).edit();
        int countX = 0;
        for (int i = 0; i < views.size(); ++i) {
            View v = views.get(i);
            if (v.getTag() instanceof AppInfo && !(v.getTag() instanceof AppInfo)) {
                AppInfo info = (AppInfo) v.getTag();
                String key = "AppPackageName" + countX;
                editor.putString(key, info.componentName.getPackageName());
                countX++;
            }
        }
        editor.commit();
    }

    /**
     * Maps an item position to a page by whole pages of cells, so position 65 with 30 cells per
     * page opens page 2; a position on the current page does nothing, and a zero-sized grid keeps
     * the target at page 0.
     */
    public void jumpToPositionForLetterInApps(int xPosition) {
        int jumpToPage = 0;
        int totalCellCount = mCellCountX * mCellCountY;
        if (totalCellCount > 0) {
            jumpToPage = xPosition / totalCellCount;
        }

        if (jumpToPage != mCurrentPage) {
            setCurrentPage(jumpToPage);
            loadAssociatedPages(jumpToPage, true);
        }
    }

    /**
     * For app pages, when the ruler is showing and not fully transparent, highlights the first
     * letters of the first and last icons on the loaded page.
     */
    @Override
    public void loadAssociatedPages(int page, boolean immediateAndOnly) {
        super.loadAssociatedPages(page, immediateAndOnly);
        if (mContentType == ContentType.Applications) {
            RulerView ruler = mLauncher.getAppsView().getRulerView();
            if (ruler != null && ruler.getVisibility() == View.VISIBLE && ruler.getAlpha() != 0) {
                AppsCustomizeCellLayout cell_layout = (AppsCustomizeCellLayout) getPageAt(page);
                if (cell_layout != null) {
                    // Reads child 1 of the page as its icon container and, on page 0, starts after
                    // the suggestion block so suggestions do not set the first letter.
                    ShortcutAndWidgetContainer sc = (ShortcutAndWidgetContainer) cell_layout.getChildAt(1);
                    if (sc != null) {
                        int start_pos = page == 0 ? mSuggestApps.size() : 0;
                        View firstShow = sc.getChildAt(start_pos);
                        View lastShow = sc.getChildAt(sc.getChildCount() - 1);
                        String first = "";
                        String last = "";
                        if (firstShow != null && (firstShow.getTag() instanceof ItemInfo)) {
                            ItemInfo it = ((ItemInfo) firstShow.getTag());
                            // Titles are cast to String; an icon without an ItemInfo tag leaves
                            // its letter empty.
                            first = WordLocaleUtils.getIntance().getFirstLetter((String) it.title);
                        }
                        if (lastShow != null && (lastShow.getTag() instanceof ItemInfo)) {
                            ItemInfo it = ((ItemInfo) lastShow.getTag());
                            last = WordLocaleUtils.getIntance().getFirstLetter((String) it.title);
                        }
                        ruler.lightRuler(first, last, true);
                    }
                }
            }
        }
    }

    /**
     * Gets the list of views in reading order.
     */
    private ArrayList<View> getItemsInReadingOrder() {
        // Rebuilt only after mItemsInvalidated is set, otherwise the cached list is returned as
        // is. Order is by page index, then row, then column, skipping empty cells.
        if (mItemsInvalidated) {
            mItemsInReadingOrder.clear();
            final int count = getChildCount();
            for (int i = 0; i < count; i++) {
                if (getPageAt(i) instanceof CellLayout) {
                    CellLayout layout = (CellLayout) getPageAt(i);
                    for (int j = 0; j < layout.getCountY(); j++) {
                        for (int k = 0; k < layout.getCountX(); k++) {
                            View v = layout.getChildAt(k, j);
                            if (v != null) {
                                mItemsInReadingOrder.add(v);
                            }
                        }
                    }
                }
            }
            mItemsInvalidated = false;
        }
        return mItemsInReadingOrder;
    }

    /**
     * The app-info drop target is offered only outside edit mode.
     */
    @Override
    public boolean supportsAppInfoDropTarget() {

        if (!mIsEditMode) {
            return true;
        }
        return false;
    }

    @Override
    public boolean supportsDeleteDropTarget() {
        if (!mIsEditMode) {
            return false;
        }
        return false;
    }

    /**
     * Ratio of the drawer icon size to the workspace icon size, so 54 px over 60 px gives 0.9; the
     * float cast keeps the fraction.
     */
    @Override
    public float getIntrinsicIconScaleFactor() {
        DeviceProfile grid = LauncherAppState.getInstance(getContext()).getInvariantDeviceProfile().getDeviceProfile(getContext());
        return (float) grid.allAppsIconSizePx / grid.iconSizePx;
    }

    /**
     * Starts a drag through the base class and, in edit mode with an AppInfo-tagged icon in touch
     * mode, prepares a reorder: the icon is rendered offscreen, the item's cell becomes mEmptyCell
     * and the view is removed from the current page. Returns whether the base class started the
     * drag.
     */
    @Override
    protected boolean beginDragging(View v) {
        if (mIsEditMode && v instanceof BubbleTextView) {
            v.getTag();
        }
        boolean result;
        if (!super.beginDragging(v)) {
            result = false;
        } else {
            if (v instanceof BubbleTextView && mIsEditMode) {
                Object tag = v.getTag();
                if (tag instanceof AppInfo) {
                    AppInfo info = (AppInfo) tag;
                    if (v.isInTouchMode()) {
                        new StringBuilder("item.cellx=").append(info.cellX).append(", item.celly=").append(info.cellY);
                        // Render the dragged icon into an offscreen bitmap
                        Canvas canvas = new Canvas();
                        Bitmap bitmap;
                        if (v instanceof BubbleTextView) {
                            Drawable icon = ((BubbleTextView) v).getCompoundDrawables()[1];
                            // The bitmap is 2 px larger than the icon each way and drawing is
                            // shifted by 1 px, leaving a 1 px border all round.
                            bitmap = Bitmap.createBitmap(icon.getIntrinsicWidth() + 2,
                                    icon.getIntrinsicHeight() + 2, Bitmap.Config.ARGB_8888);
                        } else {
                            bitmap = Bitmap.createBitmap(v.getWidth() + 2, v.getHeight() + 2,
                                    Bitmap.Config.ARGB_8888);
                        }
                        canvas.setBitmap(bitmap);
                        Rect clipRect = mTempRect;
                        v.getDrawingRect(clipRect);
                        canvas.save();
                        if (v instanceof BubbleTextView) {
                            Drawable icon = ((BubbleTextView) v).getCompoundDrawables()[1];
                            clipRect.set(0, 0, icon.getIntrinsicWidth() + 2, icon.getIntrinsicHeight() + 2);
                            canvas.translate(1.0f, 1.0f);
                            icon.draw(canvas);
                        } else {
                            if (v instanceof BubbleTextView) {
                                BubbleTextView textView = (BubbleTextView) v;
                                int padding = textView.getExtendedPaddingTop() - textView.getCompoundDrawablePadding();
                                clipRect.bottom = textView.getLayout().getLineTop(0) + padding;
                            } else if (v instanceof TextView) {
                                TextView textView = (TextView) v;
                                int padding = textView.getExtendedPaddingTop() - textView.getCompoundDrawablePadding();
                                clipRect.bottom = textView.getLayout().getLineTop(0) + padding;
                            }
                            canvas.translate(-v.getScrollX() + 1, -v.getScrollY() + 1);
                            canvas.clipRect(clipRect, Region.Op.REPLACE);
                            v.draw(canvas);
                        }
                        canvas.restore();
                        canvas.setBitmap(null);
                        int width = bitmap.getWidth();
                        bitmap.getHeight();
                        DeviceProfile grid = LauncherAppState.getInstance(getContext())
                                .getInvariantDeviceProfile().getDeviceProfile(getContext());
                        if (v instanceof BubbleTextView) {
                            int iconSize = grid.allAppsIconSizePx;
                            int top = v.getPaddingTop();
                            int left = (width - iconSize) / 2;
                            new Point(-1, 1);
                            new Rect(left, top, left + iconSize, iconSize + top);
                        }
                        // A dragged view must carry an ItemInfo tag; anything else stops here with
                        // IllegalStateException.
                        if (v.getTag() == null || !(v.getTag() instanceof ItemInfo)) {
                            String msg = "Drag started with a view that has no tag set. This will cause a crash (issue 11627249) down the line. View: "
                                    + v + "  tag: " + v.getTag();
                            throw new IllegalStateException(msg);
                        }
                        bitmap.recycle();
                        mCurrentDragInfo = info;
                        // The freed cell keeps the item's column and drawer-wide row, which
                        // realTimeReorder later moves toward the hovered cell.
                        mEmptyCell[0] = info.cellX;
                        mEmptyCell[1] = info.cellY;
                        mCurrentDragView = v;
                        ((CellLayout) getPageAt(mCustomizePagedView.mCurrentPage)).removeView(mCurrentDragView);
                    }
                }
            }
            result = true;
        }
        return result;
    }

    /**
     * In edit mode, puts the dragged view into the final free cell and then renumbers every icon
     * into a gapless reading order.
     */
    @Override
    public void onDrop(DragObject d) {
        if (mIsEditMode) {
            if (!(d.dragSource instanceof AppsCustomizePagedView)) {
                new Runnable() {
                    @Override
                    public void run() {
                        mLauncher.exitSpringLoadedDragMode();
                    }
                };
            }
            AppInfo item = mCurrentDragInfo;
            View child = mCurrentDragView;
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
            // The drawer-wide row is split back into page and row: with 6 rows, global row 13
            // means page 2, row 1.
            lp.cellY = mEmptyCell[1] % ALLAPPS_PAGE_COUNTY;
            item.cellX = lp.cellX = mEmptyCell[0];
            item.cellY = mEmptyCell[1];
            item.cellLayoutIndex = mEmptyCell[1] / ALLAPPS_PAGE_COUNTY;
            ((CellLayout) getPageAt(item.cellLayoutIndex)).addViewToCellLayout(
                    mCurrentDragView, -1, (int) item.id, lp, true);
            if (d.dragView.hasDrawn()) {
                float scaleX = getScaleX();
                float scaleY = getScaleY();
                // Scale is reset to 1 and restored only when the drag view has been drawn;
                // otherwise deferred cleanup is cancelled and the view is shown directly.
                setScaleX(1.0f);
                setScaleY(1.0f);
                setScaleX(scaleX);
                setScaleY(scaleY);
            } else {
                d.deferDragViewCleanupPostAnimation = false;
                child.setVisibility(View.VISIBLE);
            }
            // Forces a fresh reading-order scan that includes the just-dropped view.
            mItemsInvalidated = true;
            mItemsInReadingOrder.size();
            ArrayList<View> views = getItemsInReadingOrder();
            int[] cell = new int[2];
            if (views == null) {
                views = getItemsInReadingOrder();
            }
            ArrayList<Integer> clearedPages = new ArrayList<>();
            for (int i = 0; i < views.size(); i++) {
                View v = views.get(i);
                AppInfo info = (AppInfo) v.getTag();
                CellLayout layout = (CellLayout) getPageAt(info.cellLayoutIndex);
                if (layout != null) {
                    // Each page is emptied the first time one of its items is reached and the cell
                    // counter restarts at (0, 0); items then get consecutive cells and detached
                    // views are re-added. With 4 columns and 6 rows, the fifth item on page 1
                    // becomes column 0, global row 7.
                    if (!clearedPages.contains(info.cellLayoutIndex)) {
                        cell[0] = 0;
                        cell[1] = 0;
                        layout.removeAllViews();
                        clearedPages.add(Integer.valueOf(info.cellLayoutIndex));
                    }
                    CellLayout.LayoutParams childLp = (CellLayout.LayoutParams) v.getLayoutParams();
                    if (info.cellX != cell[0] || info.cellY != cell[1] + info.cellLayoutIndex * ALLAPPS_PAGE_COUNTY) {
                        info.cellX = cell[0];
                        info.cellY = cell[1] + info.cellLayoutIndex * ALLAPPS_PAGE_COUNTY;
                    }
                    new StringBuilder("info.cell=(").append(info.cellX).append(",").append(info.cellY).append(")");
                    if (++cell[0] >= ALLAPPS_PAGE_COUNTX) {
                        cell[0] = 0;
                        cell[1]++;
                    }
                    if (v.getParent() == null) {
                        layout.addViewToCellLayout(v, -1, (int) info.id, childLp, true);
                    }
                }
            }
            // Drop pages that became empty
            for (int i = 0; i < mCustomizePagedView.getChildCount(); i++) {
                CellLayout layout = (CellLayout) getPageAt(i);
                if (layout.getShortcutsAndWidgets().getChildCount() == 0) {
                    mCustomizePagedView.removeView(layout);
                }
            }
        }
    }

    /**
     * In edit mode a drop elsewhere first runs any pending exit restore at once, so the dragged
     * view is back on a page before the drag fields are cleared. Outside edit mode, spring-loaded
     * mode is left unless the drop succeeded on a delete target or folder; the exit is posted so
     * it runs after the current drop handling.
     */
    @Override
    public void onDropCompleted(View target, DragObject d, boolean isFlingToDelete, boolean success) {
        if (mIsEditMode) {
            new StringBuilder("mEmptyCell=").append(mEmptyCell[0]).append(", ").append(mEmptyCell[1]);
            if (target != this) {
                if (mOnExitAlarm.alarmPending()) {
                    mOnExitAlarm.cancelAlarm();
                    completeDragExit();
                }
            }

            mCurrentDragInfo = null;
            mCurrentDragView = null;
            updateItemPackageNameInSharedPreferences();
        } else if (!isFlingToDelete) {
            if (!success || !(target instanceof DeleteDropTarget || target instanceof Folder)) {
                // Exit spring loaded mode if we have not handled the drop anywhere
                post(new Runnable() {
                    public void run() {
                        mLauncher.exitSpringLoadedDragMode();
                    }
                });
            }
            if (!success) {
                // Restore the hidden state of the source view if we are not going to be doing
                // a deferred drop animation to it
                d.deferDragViewCleanupPostAnimation = false;
            }
        }

    }

    @Override
    public void onDragStart(DragObject dragObject, DragOptions options) {

    }

    @Override
    public void onDragEnd() {
        if (mIsEditMode) {
            mIsDragOccuring = false;
        }
    }

    /**
     * Re-entry cancels the pending restore from onDragExit, so the dragged icon keeps its free
     * cell.
     */
    @Override
    public void onDragEnter(DragObject dragObject) {
        if (mIsEditMode) {
            mPreviousTargetCell[0] = -1;
            mPreviousTargetCell[1] = -1;
            mOnExitAlarm.cancelAlarm();
        }
    }

    /**
     * Puts the dragged view back into the current free cell, split into page and row as in onDrop,
     * and shows it; any failure, such as there being no drag view, is caught and passed to b.a.
     * The drag fields are cleared afterwards either way and mRearrangeOnClose is set.
     */
    public void completeDragExit() {
        View v = mCurrentDragView;
        try {
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) v.getLayoutParams();
            lp.cellY = mEmptyCell[1] % ALLAPPS_PAGE_COUNTY;
            mCurrentDragInfo.cellX = lp.cellX = mEmptyCell[0];
            mCurrentDragInfo.cellY = mEmptyCell[1];
            mCurrentDragInfo.cellLayoutIndex = mEmptyCell[1] / ALLAPPS_PAGE_COUNTY;
            ((CellLayout) getPageAt(mCurrentDragInfo.cellLayoutIndex)).addViewToCellLayout(
                    v, -1, (int) mCurrentDragInfo.id, lp, true);
            v.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            b.a(mLauncher, e);
        }
        mCurrentDragInfo = null;
        mCurrentDragView = null;
        mRearrangeOnClose = true;
    }

    /**
     * Shifts the items between the empty cell and the target cell so that the empty cell
     * ends up at the target, moving items across pages when needed.
     */
    void realTimeReorder(int[] empty, int[] target) {
        // Both arrays use column and drawer-wide row; empty is updated in place as icons move,
        // while target is only read.
        int[] emptyInPage = new int[2];
        int[] targetInPage = new int[2];
        emptyInPage[0] = empty[0];
        emptyInPage[1] = empty[1] % ALLAPPS_PAGE_COUNTY;
        targetInPage[0] = target[0];
        targetInPage[1] = target[1] % ALLAPPS_PAGE_COUNTY;
        // Same-page case: each cell between the free cell and the target, in reading order, is
        // animated over 230 ms into the free cell, which then moves to the vacated spot. With 4
        // columns, free cell (1,0) and target (2,1), icons at (2,0), (3,0), (0,1), (1,1) and (2,1)
        // each shift back one cell and the free cell ends at (2,1).
        if (empty[1] / ALLAPPS_PAGE_COUNTY == target[1] / ALLAPPS_PAGE_COUNTY) {
            CellLayout layout = (CellLayout) getPageAt(target[1] / ALLAPPS_PAGE_COUNTY);
            boolean targetAfterEmpty = target[1] > empty[1] || (target[1] == empty[1] && target[0] > empty[0]);
            if (targetAfterEmpty) {
                // A free cell in the last column starts the walk on the next row at column 0.
                int startY = emptyInPage[0] >= layout.getCountX() - 1 ? emptyInPage[1] + 1 : emptyInPage[1];
                for (int y = startY; y <= targetInPage[1]; y++) {
                    int startX = y == emptyInPage[1] ? emptyInPage[0] + 1 : 0;
                    int endX = y < targetInPage[1] ? layout.getCountX() - 1 : targetInPage[0];
                    for (int x = startX; x <= endX; x++) {
                        // The free cell advances only when the animation call reports that the
                        // move happened.
                        if (layout.animateChildToPosition(layout.getChildAt(x, y), emptyInPage[0], emptyInPage[1],
                                230, 0, true, true)) {
                            empty[0] = x;
                            emptyInPage[0] = x;
                            emptyInPage[1] = y;
                            empty[1] = target[1] / ALLAPPS_PAGE_COUNTY * ALLAPPS_PAGE_COUNTY + y;
                        }
                    }
                }
            } else {
                // Moving backward mirrors this: a free cell in column 0 starts on the previous row
                // at the last column, and each icon before it shifts forward one cell.
                int startY = emptyInPage[0] == 0 ? emptyInPage[1] - 1 : emptyInPage[1];
                for (int y = startY; y >= targetInPage[1]; y--) {
                    int startX = y == emptyInPage[1] ? emptyInPage[0] - 1 : layout.getCountX() - 1;
                    int endX = y > targetInPage[1] ? 0 : targetInPage[0];
                    for (int x = startX; x >= endX; x--) {
                        if (layout.animateChildToPosition(layout.getChildAt(x, y), emptyInPage[0], emptyInPage[1],
                                230, 0, true, true)) {
                            empty[0] = x;
                            emptyInPage[0] = x;
                            emptyInPage[1] = y;
                            empty[1] = target[1] / ALLAPPS_PAGE_COUNTY * ALLAPPS_PAGE_COUNTY + y;
                        }
                    }
                }
            }
            return;
        }

        mCustomizePagedView.getPageAt(mCustomizePagedView.mCurrentPage);
        ArrayList<View> pageItems = new ArrayList<>();
        // Cross-page case: icons ripple one cell across each page between the two, leaving the
        // free cell on the target page; the method then calls itself to finish with the same-page
        // walk.
        if (empty[1] > target[1]) {
            // The empty cell lies on a later page: push the last item of each page onto the next one
            int emptyPage = empty[1] / ALLAPPS_PAGE_COUNTY;
            int page = target[1] / ALLAPPS_PAGE_COUNTY + 1;
            CellLayout targetLayout = (CellLayout) getPageAt(target[1] / ALLAPPS_PAGE_COUNTY);
            // The target page's last cell moves to (0, 0) of the next page; adding one to its row
            // gives exactly the next page's first global row.
            View movingView = targetLayout.getChildAt(ALLAPPS_PAGE_COUNTX - 1, ALLAPPS_PAGE_COUNTY - 1);
            AppInfo movingInfo = null;
            CellLayout.LayoutParams movingParams = null;
            if (movingView != null) {
                movingInfo = (AppInfo) movingView.getTag();
                movingParams = (CellLayout.LayoutParams) movingView.getLayoutParams();
                movingInfo.cellX = 0;
                movingParams.cellY = 0;
                movingParams.cellX = 0;
                movingInfo.cellY++;
                movingInfo.cellLayoutIndex++;
            } else {
                b.a(getContext(),
                        "\u7a7a\u4f4d\u7f6e\u6240\u5728\u9875\u5728\u76ee\u6807\u4f4d\u7f6e\u6240\u5728\u9875\u540e\u9762");
            }
            targetLayout.removeView(movingView);
            int[] oldEmpty = {empty[0], empty[1]};
            empty[0] = ALLAPPS_PAGE_COUNTX - 1;
            // The free cell becomes the target page's last cell, so page 0 with 4 columns and 5
            // rows gives (3, 4).
            empty[1] = ALLAPPS_PAGE_COUNTY - 1 + target[1] / ALLAPPS_PAGE_COUNTY * ALLAPPS_PAGE_COUNTY;
            for (; page <= emptyPage; page++) {
                pageItems.clear();
                CellLayout layout = (CellLayout) getPageAt(page);
                // Intermediate pages shift every icon forward one cell, take the incoming icon at
                // (0, 0) and pass their own last icon on; the free cell's page shifts icons only
                // up to the old free cell, which closes the gap.
                if (page != emptyPage) {
                    int childCount = layout.getShortcutsAndWidgets().getChildCount();
                    View lastView = layout.getChildAt(ALLAPPS_PAGE_COUNTX - 1, ALLAPPS_PAGE_COUNTY - 1);
                    layout.removeView(lastView);
                    for (int i = childCount - 1; i > 0; i--) {
                        View child = layout.getChildAt((i - 1) % ALLAPPS_PAGE_COUNTX, (i - 1) / ALLAPPS_PAGE_COUNTX);
                        if (child != null) {
                            AppInfo childInfo = (AppInfo) child.getTag();
                            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
                            childInfo.cellX = lp.cellX = i % ALLAPPS_PAGE_COUNTX;
                            lp.cellY = i / ALLAPPS_PAGE_COUNTX;
                            childInfo.cellY = i / ALLAPPS_PAGE_COUNTX + ALLAPPS_PAGE_COUNTY * page;
                        }
                    }
                    if (movingView != null && movingInfo != null && movingParams != null) {
                        layout.addViewToCellLayout(movingView, -1, (int) movingInfo.id, movingParams, true);
                    }
                    layout.mOccupied.markCells(ALLAPPS_PAGE_COUNTX - 1, ALLAPPS_PAGE_COUNTY - 1, 1, 1, true);
                    if (lastView != null) {
                        movingInfo = (AppInfo) lastView.getTag();
                        movingParams = (CellLayout.LayoutParams) lastView.getLayoutParams();
                        movingParams.cellY = 0;
                        movingParams.cellX = 0;
                        movingInfo.cellX = 0;
                        movingInfo.cellY++;
                        movingInfo.cellLayoutIndex++;
                        movingView = lastView;
                    }
                } else {
                    // The loop starts at the old free cell's index within its page, column plus
                    // row times the column count, so (2, 1) with 4 columns gives 6.
                    for (int i = oldEmpty[0] + (oldEmpty[1] - ALLAPPS_PAGE_COUNTY * page) * ALLAPPS_PAGE_COUNTX; i > 0; i--) {
                        View child = layout.getChildAt((i - 1) % ALLAPPS_PAGE_COUNTX, (i - 1) / ALLAPPS_PAGE_COUNTX);
                        if (child != null) {
                            AppInfo childInfo = (AppInfo) child.getTag();
                            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
                            childInfo.cellX = lp.cellX = i % ALLAPPS_PAGE_COUNTX;
                            lp.cellY = i / ALLAPPS_PAGE_COUNTX;
                            childInfo.cellY = i / ALLAPPS_PAGE_COUNTX + ALLAPPS_PAGE_COUNTY * page;
                            layout.mOccupied.markCells(i % ALLAPPS_PAGE_COUNTX, i / ALLAPPS_PAGE_COUNTX, 1, 1, true);
                        }
                    }
                    if (movingView != null && movingInfo != null && movingParams != null) {
                        layout.addViewToCellLayout(movingView, -1, (int) movingInfo.id, movingParams, true);
                    }
                }
            }
        } else {
            // The empty cell lies on an earlier page: pull the first item of each page onto the previous one
            int emptyPage = empty[1] / ALLAPPS_PAGE_COUNTY;
            int page = target[1] / ALLAPPS_PAGE_COUNTY - 1;
            CellLayout targetLayout = (CellLayout) getPageAt(target[1] / ALLAPPS_PAGE_COUNTY);
            // Other direction: the target page's first icon moves to the previous page's last
            // cell, and the free cell becomes the target page's (0, 0).
            View movingView = targetLayout.getChildAt(0, 0);
            AppInfo movingInfo = null;
            CellLayout.LayoutParams movingParams = null;
            if (movingView != null) {
                movingInfo = (AppInfo) movingView.getTag();
                movingParams = (CellLayout.LayoutParams) movingView.getLayoutParams();
                movingParams.cellX = movingInfo.cellX = ALLAPPS_PAGE_COUNTX - 1;
                movingParams.cellY = ALLAPPS_PAGE_COUNTY - 1;
                movingInfo.cellY--;
                movingInfo.cellLayoutIndex--;
            } else {
                b.a(getContext(),
                        "\u7a7a\u4f4d\u7f6e\u6240\u5728\u9875\u5728\u76ee\u6807\u4f4d\u7f6e\u6240\u5728\u9875\u524d\u9762");
            }
            targetLayout.removeView(movingView);
            int[] oldEmpty = {empty[0], empty[1]};
            empty[0] = 0;
            empty[1] = target[1] / ALLAPPS_PAGE_COUNTY * ALLAPPS_PAGE_COUNTY;
            for (; page >= emptyPage; page--) {
                pageItems.clear();
                CellLayout layout = (CellLayout) getPageAt(page);
                View nextMovingView;
                // Intermediate pages shift icons back one cell, take the incoming icon at the last
                // cell and pass their (0, 0) icon to the page before, whose last global row is
                // ALLAPPS_PAGE_COUNTY * page - 1; the free cell's page shifts icons after the old
                // free cell back one cell to close the gap.
                if (page != emptyPage) {
                    int childCount = layout.getShortcutsAndWidgets().getChildCount();
                    nextMovingView = layout.getChildAt(0, 0);
                    layout.removeView(nextMovingView);
                    for (int i = 1; i < childCount; i++) {
                        View child = layout.getChildAt(i % ALLAPPS_PAGE_COUNTX, i / ALLAPPS_PAGE_COUNTX);
                        if (child != null) {
                            AppInfo childInfo = (AppInfo) child.getTag();
                            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
                            childInfo.cellX = lp.cellX = (i - 1) % ALLAPPS_PAGE_COUNTX;
                            lp.cellY = (i - 1) / ALLAPPS_PAGE_COUNTX;
                            childInfo.cellY = (i - 1) / ALLAPPS_PAGE_COUNTX + ALLAPPS_PAGE_COUNTY * page;
                        }
                    }
                    layout.mOccupied.markCells(0, 0, 1, 1, true);
                    if (movingView != null && movingInfo != null && movingParams != null) {
                        layout.addViewToCellLayout(movingView, -1, (int) movingInfo.id, movingParams, true);
                    }
                    if (nextMovingView != null) {
                        movingInfo = (AppInfo) nextMovingView.getTag();
                        movingParams = (CellLayout.LayoutParams) nextMovingView.getLayoutParams();
                        movingParams.cellX = movingInfo.cellX = ALLAPPS_PAGE_COUNTX - 1;
                        movingParams.cellY = ALLAPPS_PAGE_COUNTY - 1;
                        movingInfo.cellY = ALLAPPS_PAGE_COUNTY * page - 1;
                        movingInfo.cellLayoutIndex--;
                    }
                } else {
                    int i;
                    for (i = oldEmpty[0] + (oldEmpty[1] - ALLAPPS_PAGE_COUNTY * page) * ALLAPPS_PAGE_COUNTX;
                            i < ALLAPPS_PAGE_COUNTX * ALLAPPS_PAGE_COUNTY - 1; i++) {
                        View child = layout.getChildAt((i + 1) % ALLAPPS_PAGE_COUNTX, (i + 1) / ALLAPPS_PAGE_COUNTX);
                        if (child != null) {
                            AppInfo childInfo = (AppInfo) child.getTag();
                            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
                            childInfo.cellX = lp.cellX = i % ALLAPPS_PAGE_COUNTX;
                            lp.cellY = i / ALLAPPS_PAGE_COUNTX;
                            childInfo.cellY = lp.cellY + ALLAPPS_PAGE_COUNTY * page;
                        }
                    }
                    layout.mOccupied.markCells(i % ALLAPPS_PAGE_COUNTX, i / ALLAPPS_PAGE_COUNTX, 1, 1, true);
                    if (movingView != null && movingInfo != null && movingParams != null) {
                        layout.addViewToCellLayout(movingView, -1, (int) movingInfo.id, movingParams, true);
                    }
                    nextMovingView = movingView;
                }
                movingView = nextMovingView;
            }
        }
        // The empty cell is now on the target page; finish the reorder there
        realTimeReorder(empty, target);
    }

    @Override
    public boolean isDropEnabled() {
        return mIsEditMode;
    }

    /**
     * Tracks the hovered cell in edit mode while outside the scroll area. The drag point is the
     * drag view's centre, touch position minus offset plus half the drag region, so x 300, xOffset
     * 40 and a width of 80 give 300.
     */
    @Override
    public void onDragOver(final DragObject dragObject) {
        if (mIsEditMode) {
            if (!mCustomizePagedView.mInScrollArea) {
                final DragView dragView = dragObject.dragView;
                int x = dragObject.x;
                int y = dragObject.y;
                int xOffset = dragObject.xOffset;
                int yOffset = dragObject.yOffset;

                int localXtmp = x - xOffset + dragView.getDragRegion().width() / 2;
                int localYtmp = y - yOffset + dragView.getDragRegion().height() / 2;

                float[] localXY = new float[2];
                localXY[0] = localXtmp;
                localXY[1] = localYtmp;

                long t = SystemClock.uptimeMillis();
                MotionEvent event = MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE,
                        dragObject.x, dragObject.y, 0);
                event.recycle();
                CellLayout parent = (CellLayout) mCustomizePagedView.getPageAt(mCustomizePagedView.mCurrentPage);

                int[] pixelXY = new int[2];
                int[] acceptedXY = parent.findNearestArea((int) localXY[0], (int) localXY[1], 1, 1, pixelXY);

                // Only a cell with no icon becomes a target; its row is made drawer-wide using the
                // current page, and its column is mirrored in RTL.
                if (parent.getChildAt(acceptedXY[0], acceptedXY[1]) == null) {

                    mTargetCell = acceptedXY;
                    if (mIsRtl) {
                        mTargetCell[0] = parent.getCountX() - mTargetCell[0] - 1;
                    }
                    mTargetCell[1] = mTargetCell[1] + (ALLAPPS_PAGE_COUNTY) * mCustomizePagedView.mCurrentPage;

                    // Hovering the same cell does nothing; a new cell restarts the 250 ms alarm,
                    // so reordering waits until the pointer rests on a cell.
                    if ((mTargetCell[0] == mPreviousTargetCell[0] && mTargetCell[1] == mPreviousTargetCell[1])) {
                        mDragMode = DRAG_MODE_NONE;
                    } else {
                        mReorderAlarm.cancelAlarm();
                        mReorderAlarm.setOnAlarmListener(mReorderAlarmListener);
                        mReorderAlarm.setAlarm(REORDER_TIMEOUT);
                        mPreviousTargetCell[0] = mTargetCell[0];
                        mPreviousTargetCell[1] = mTargetCell[1];
                        mDragMode = DRAG_MODE_REORDER;
                    }
                }
            }
        }
    }

    /**
     * When the drag leaves without finishing, the dragged icon is restored after 400 ms unless
     * onDragEnter cancels that first; any pending reorder is dropped.
     */
    @Override
    public void onDragExit(DragObject dragObject) {
        if (mIsEditMode) {
            if (!dragObject.dragComplete) {
                mOnExitAlarm.setOnAlarmListener(mOnExitAlarmListener);
                mOnExitAlarm.setAlarm(RESTORE_ICON_TIME_OUT);
            }
            mReorderAlarm.cancelAlarm();
            mDragMode = DRAG_MODE_NONE;
        }

    }

    @Override
    public boolean acceptDrop(DragObject dragObject) {
        // Only application items are accepted
        return dragObject.dragInfo.itemType == 0;
    }

    @Override
    public void getHitRectRelativeToDragLayer(Rect outRect) {
        mCustomizePagedView.getHitRect(outRect);
    }

    /**
     * Delays in ms before a hover reorders icons and before a dragged-away icon is restored.
     */
    private static final int REORDER_TIMEOUT = 250;
    private static final int RESTORE_ICON_TIME_OUT = 400;

    /**
     * On the first measure with apps to show, marks data ready, reloads the grid setting, counts
     * pages and sizes the content, then fills pages starting from a saved item's page. Later
     * measures only defer to the base class.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        if (!isDataReady() && !mFilteredApps.isEmpty()) {
            setDataIsReady();
            setMeasuredDimension(width, height);

            DeviceProfile grid = LauncherAppState.getInstance(getContext()).getInvariantDeviceProfile().getDeviceProfile(getContext());
            String drawer = SettingsProvider.getStringCustomDefault(getContext(), "ui_drawer_portrait_grid", "");
            if (drawer.isEmpty()) {
                String grid_define = getContext().getResources().getString(R.string.drawer_grid_default,
                        Integer.valueOf(Math.min(grid.inv.numRows, 6)), Integer.valueOf(Math.min(grid.inv.numColumns, 5)));
                SettingsProvider.putString(getContext(), "ui_drawer_portrait_grid", grid_define);
                mCellCountX = Math.min(grid.inv.numColumns, 5);
                mCellCountY = Math.min(grid.inv.numRows, 6);
            } else {
                mCellCountX = Integer.parseInt(drawer.charAt(drawer.length() - 1) + "");
                mCellCountY = Integer.parseInt(drawer.charAt(0) + "");
            }

            updatePageCounts();

            // Content size is the measured size less padding; setupPage measures every page
            // against these bounds.
            mContentWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
            mContentHeight = getMeasuredHeight() - getPaddingTop()
                    - getPaddingBottom();
            int widthSpec = MeasureSpec.makeMeasureSpec(mContentWidth, MeasureSpec.AT_MOST);
            int heightSpec = MeasureSpec.makeMeasureSpec(mContentHeight, MeasureSpec.AT_MOST);

            AppsCustomizeLayout cl = mLauncher.findViewById(R.id.apps_customize_pane);
            // Whether the enclosing pane is mid-transition is passed on to invalidatePageData.
            boolean isTrans = cl.isTransitioning();

            int page;
            // A saved app index maps by cells per page, so 65 with 30 cells is page 2; an index
            // past the apps maps into widget pages, so 75 with 70 apps and a 2 x 2 widget grid is
            // page 1.
            if (mSaveInstanceStateItemIndex < 0) {
                page = 0;
            } else {
                if (mSaveInstanceStateItemIndex < mFilteredApps.size()) {
                    page = mSaveInstanceStateItemIndex / (mCellCountX * mCellCountY);
                } else {
                    int widIndex = mSaveInstanceStateItemIndex - mFilteredApps.size();
                    int totalWidPerPage = mWidgetCountX * mWidgetCountY;
                    page = widIndex / totalWidPerPage;
                }
            }
            invalidatePageData(Math.max(0, page), isTrans);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public final void setOnIconLongClickListener(OnLongClickListener listener) {
        mIconLongClickListener = listener;
    }

    /**
     * Binds the page indicator from the parent view, which must be a PageIndicatorDots; a "Light"
     * drawer background uses the theme accent for the active dot, and any other style uses white.
     */
    public void setParentView(View parent) {
        mPageIndicator = parent.findViewById(R.id.apps_customize_page_indicator);
        initParentViews(parent);
        if (TextUtils.equals("Light", SettingData.getDrawerBgColorStyle(getContext()))) {
            ((PageIndicatorDots) mPageIndicator).setActiveColor(Themes.getAttrColor(getContext(), R.attr.colorAccent));
            ((PageIndicatorDots) mPageIndicator).setInActiveColor(getResources().getColor(R.color.page_indicator_inactive_color_light));
        } else {
            ((PageIndicatorDots) mPageIndicator).setActiveColor(Color.WHITE);
            ((PageIndicatorDots) mPageIndicator).setInActiveColor(getResources().getColor(R.color.page_indicator_inactive_color_dark));
        }
    }

    @Override
    public void prepareAccessibilityDrop() {
    }
}
