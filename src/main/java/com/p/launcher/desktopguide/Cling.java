/*
 * Shows a guide overlay that dims the screen, rings a target point and places a tip view beside
 * it. A styled attribute read at construction picks the kind of tip, which decides both how the
 * point is found and where the children go. updateTouchLocation must run first to fix the point
 * and turn drawing on; until then only the children draw. onLayout and dispatchDraw share the
 * point array, so a new point moves the children only at the next layout pass.
 */
package com.p.launcher.desktopguide;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.welrovan.sidebar.utils.LayoutUtils;
import com.p.launcher.DeviceProfile;
import com.p.launcher.Insettable;
import com.p.launcher.Launcher;
import com.p.launcher.R;
import com.p.launcher.ShortcutInfo;
import com.p.launcher.Utilities;
import com.p.launcher.dragndrop.DragLayer;

// Custom user interface tip for discovery
public class Cling extends FrameLayout implements Insettable, View.OnLongClickListener, View.OnClickListener, View.OnTouchListener {

    /**
     * Ring radii in dp: the band between the circles is painted opaque white and the inner disc is
     * cleared to transparent.
     */
    private static float WORKSPACE_INNER_CIRCLE_RADIUS_DPS = 33.5f;
    private static float WORKSPACE_OUTER_CIRCLE_RADIUS_DPS = 45.0f;

    /**
     * Lifts the default target this many dp above the screen centre.
     */
    private static float WORKSPACE_CIRCLE_Y_OFFSET_DPS = 128f;
    /**
     * Pointer triangle size and its gap from the target, in dp, used to place the tip and its
     * pointer.
     */
    private static float WORKSPACE_TRIANGLE_HEIGHT = 16f;
    private static float WORKSPACE_TRIANGLE_HALF_OF_Width = 10f;
    private static float WORKSPACE_TRIANGLE_OFFSET_RADIUS = 25f;

    /**
     * Recognised tip kinds; any other value leaves the children where the normal layout put them.
     */
    private static String DRAWIDENTIFIER_HOLD_BACKGROUND = "hold_background";
    private static String DRAWIDENTIFIER_CLICK_O_SETTING = "click_o_setting";
    private static String DRAWIDENTIFIER_CLICK_TOOL_BOX = "click_tool_box";
    private static String DRAWIDENTIFIER_LONG_CLICK_ICON = "long_click_icon";

    /**
     * Set by updateTouchLocation; until then dispatchDraw skips the overlay.
     */
    private boolean mIsInitialized;
    Context mContext;

    private Paint mPaint;
    /**
     * Target point as x, y pixels in the parent's space; a zero coordinate is treated as unset for
     * the hold-background tip.
     */
    private int[] mTouchDownPt = new int[2];
    private String mDrawIdentifier;
    private int mWidth, mHeight;
    /**
     * Child 0's bounds from the normal layout pass, the base for moving it.
     */
    private int mLeft, mTop, mRight, mBottom;

    /**
     * SRC mode makes shapes replace the dim pixels, alpha included, instead of blending over them.
     */
    private Paint mErasePaint;

    public Cling(Context context) {
        this(context, null, 0);
    }

    public Cling(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Cling(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Cling, defStyleAttr, 0);
        // Index 0 of the Cling styleable holds the tip kind, and it is null when unset.
        mDrawIdentifier = a.getString(0);
        a.recycle();
        // Being clickable makes this view consume touches that reach it, so views beneath the
        // overlay do not get them.
        setClickable(true);

        // Set up the paint
        mPaint = new Paint();
        mPaint.setAntiAlias(true);

        mErasePaint = new Paint();
        mErasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        mErasePaint.setAntiAlias(true);

        mContext = context;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Children are laid out normally first, then moved. A first child is required, because
        // getChildAt returns null without one.
        super.onLayout(changed, left, top, right, bottom);
        // Do we need to re-position the cling overlay
        View overlay = getChildAt(0);
        mLeft = overlay.getLeft();
        mTop = overlay.getTop();
        mRight = overlay.getRight();
        mBottom = overlay.getBottom();
        // Places the tip below the target, its top one gap under the point with its height kept,
        // e.g. y 800 and a 50px gap give 850 to 1050 for a 200px tip.
        if (TextUtils.equals(DRAWIDENTIFIER_HOLD_BACKGROUND, mDrawIdentifier)) {
            if (mTouchDownPt[1] != 0) {
                overlay.layout(mLeft, mTouchDownPt[1] + LayoutUtils.dpToPx(mContext, WORKSPACE_TRIANGLE_OFFSET_RADIUS),
                        mRight, mTouchDownPt[1] + mBottom - mTop + LayoutUtils.dpToPx(mContext, WORKSPACE_TRIANGLE_OFFSET_RADIUS));
            } else {
                // With no point set, the tip keeps its normal top, shifted down by the gap.
                overlay.layout(mLeft, mTop + mTouchDownPt[1] + LayoutUtils.dpToPx(mContext, WORKSPACE_TRIANGLE_OFFSET_RADIUS),
                        mRight, mTouchDownPt[1] + mBottom + LayoutUtils.dpToPx(mContext, WORKSPACE_TRIANGLE_OFFSET_RADIUS));
            }
        } else if (TextUtils.equals(DRAWIDENTIFIER_CLICK_O_SETTING, mDrawIdentifier)) {
            // Places the tip above the target: its bottom sits gap plus triangle height above the
            // point, its height kept, e.g. y 800 and an 82px lift give bottom 718 and top 518 for
            // a 200px tip.
            overlay.layout(mLeft, mTop - mBottom + mTouchDownPt[1] - LayoutUtils.dpToPx(mContext, WORKSPACE_TRIANGLE_OFFSET_RADIUS + WORKSPACE_TRIANGLE_HEIGHT),
                    mRight, mTouchDownPt[1] - LayoutUtils.dpToPx(mContext, WORKSPACE_TRIANGLE_OFFSET_RADIUS + WORKSPACE_TRIANGLE_HEIGHT));
            // The optional second child is the pointer, centred on the target x, e.g. x 540 and a
            // 20px half width give 520 to 560, lying between the gap and the gap plus height above
            // the point.
            View triangle = getChildAt(1);
            if (triangle != null) {
                triangle.layout(mTouchDownPt[0] - LayoutUtils.dpToPx(mContext, WORKSPACE_TRIANGLE_HALF_OF_Width),
                        mTouchDownPt[1] - LayoutUtils.dpToPx(mContext, WORKSPACE_TRIANGLE_OFFSET_RADIUS + WORKSPACE_TRIANGLE_HEIGHT),
                        mTouchDownPt[0] + LayoutUtils.dpToPx(mContext, WORKSPACE_TRIANGLE_HALF_OF_Width),
                        mTouchDownPt[1] - LayoutUtils.dpToPx(mContext, WORKSPACE_TRIANGLE_OFFSET_RADIUS));
            }
        } else if (TextUtils.equals(DRAWIDENTIFIER_CLICK_TOOL_BOX, mDrawIdentifier)) {
            // Same placement as the settings tip.
            overlay.layout(mLeft, mTop - mBottom + mTouchDownPt[1] - LayoutUtils.dpToPx(mContext, WORKSPACE_TRIANGLE_OFFSET_RADIUS + WORKSPACE_TRIANGLE_HEIGHT),
                    mRight, mTouchDownPt[1] - LayoutUtils.dpToPx(mContext, WORKSPACE_TRIANGLE_OFFSET_RADIUS + WORKSPACE_TRIANGLE_HEIGHT));
            View triangle = getChildAt(1);
            if (triangle != null) {
                triangle.layout(mTouchDownPt[0] - LayoutUtils.dpToPx(mContext, WORKSPACE_TRIANGLE_HALF_OF_Width),
                        mTouchDownPt[1] - LayoutUtils.dpToPx(mContext, WORKSPACE_TRIANGLE_OFFSET_RADIUS + WORKSPACE_TRIANGLE_HEIGHT),
                        mTouchDownPt[0] + LayoutUtils.dpToPx(mContext, WORKSPACE_TRIANGLE_HALF_OF_Width),
                        mTouchDownPt[1] - LayoutUtils.dpToPx(mContext, WORKSPACE_TRIANGLE_OFFSET_RADIUS));
            }
        } else if (TextUtils.equals(DRAWIDENTIFIER_LONG_CLICK_ICON, mDrawIdentifier)) {
            // Same placement as the settings tip.
            overlay.layout(mLeft, mTop - mBottom + mTouchDownPt[1] - LayoutUtils.dpToPx(mContext, WORKSPACE_TRIANGLE_OFFSET_RADIUS + WORKSPACE_TRIANGLE_HEIGHT),
                    mRight, mTouchDownPt[1] - LayoutUtils.dpToPx(mContext, WORKSPACE_TRIANGLE_OFFSET_RADIUS + WORKSPACE_TRIANGLE_HEIGHT));
            View triangle = getChildAt(1);
            if (triangle != null) {
                triangle.layout(mTouchDownPt[0] - LayoutUtils.dpToPx(mContext, WORKSPACE_TRIANGLE_HALF_OF_Width),
                        mTouchDownPt[1] - LayoutUtils.dpToPx(mContext, WORKSPACE_TRIANGLE_OFFSET_RADIUS + WORKSPACE_TRIANGLE_HEIGHT),
                        mTouchDownPt[0] + LayoutUtils.dpToPx(mContext, WORKSPACE_TRIANGLE_HALF_OF_Width),
                        mTouchDownPt[1] - LayoutUtils.dpToPx(mContext, WORKSPACE_TRIANGLE_OFFSET_RADIUS));
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // With no target yet, only the children are drawn.
        if (mIsInitialized) {
            int workspaceYOffset = LayoutUtils.dpToPx(mContext, WORKSPACE_CIRCLE_Y_OFFSET_DPS);

            DisplayMetrics dm = new DisplayMetrics();
            ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
            // The dim layer takes the larger of the view and display sizes in each dimension, so
            // it covers the screen even if the view measures smaller.
            int w = Math.max(this.getMeasuredWidth(), dm.widthPixels);
            int h = Math.max(this.getMeasuredHeight(), dm.heightPixels);
            Bitmap screenshot = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas screenShotCanvas = new Canvas(screenshot);
            // Alpha 0xb3 is 179 of 255, about 70% black.
            screenShotCanvas.drawColor(0xb3000000);

            mErasePaint.setAlpha(0xFF);
            mErasePaint.setARGB(0xFF, 0xFF, 0xFF, 0xFF);

            // A hold tip with an unset coordinate falls back to the display centre lifted by the
            // offset, e.g. 1080x1920 at density 2 gives (540, 704).
            if (TextUtils.equals(mDrawIdentifier, DRAWIDENTIFIER_HOLD_BACKGROUND) && (mTouchDownPt[0] == 0 || mTouchDownPt[1] == 0)) {
                mTouchDownPt[0] = dm.widthPixels / 2;
                mTouchDownPt[1] = dm.heightPixels / 2 - workspaceYOffset;
            }

            screenShotCanvas.drawCircle(mTouchDownPt[0], mTouchDownPt[1],
                    Utilities.pxFromDp(WORKSPACE_OUTER_CIRCLE_RADIUS_DPS, dm), mErasePaint);
            // Under SRC, alpha 0 writes transparent pixels, punching a hole inside the white ring
            // so the target shows through.
            mErasePaint.setAlpha(0x00);
            screenShotCanvas.drawCircle(mTouchDownPt[0], mTouchDownPt[1],
                    Utilities.pxFromDp(WORKSPACE_INNER_CIRCLE_RADIUS_DPS, dm), mErasePaint);
            canvas.drawBitmap(screenshot, 0f, 0f, null);

            screenShotCanvas.setBitmap(null);
        }
        // Children draw after the dim bitmap, so the tip and pointer sit on top of it.
        super.dispatchDraw(canvas);
    }

    /**
     * Window insets have no effect on this view.
     */
    @Override
    public final void setInsets(Rect insets) {

    }

    /**
     * Needs a DragLayer parent for the cast. For tips other than hold with a view given, the array
     * from the call below is read as the view's position and moved to its horizontal centre.
     * Container -101 centres y, container -100 centres y and then lifts it by the icon text size,
     * other ShortcutInfo containers keep the top edge, and other tags get the lifted centre.
     */
    public final void updateTouchLocation(Launcher lc, View v) {
        DeviceProfile grid = lc.getDeviceProfile();
        if (!TextUtils.equals(mDrawIdentifier, DRAWIDENTIFIER_HOLD_BACKGROUND) && v != null) {
            Utilities.getDescendantCoordRelativeToAncestor(v, (DragLayer) getParent(), mTouchDownPt, false);
            mWidth = v.getWidth();
            mHeight = v.getHeight();

            mTouchDownPt[0] = mTouchDownPt[0] + mWidth / 2;
            Object object = v.getTag();
            if (object instanceof ShortcutInfo) {
                ShortcutInfo itemInfo = (ShortcutInfo) object;
                if (itemInfo.container == -101L) {
                    mTouchDownPt[1] = mTouchDownPt[1] + mHeight / 2;
                } else if (itemInfo.container == -100L) {
                    mTouchDownPt[1] = mTouchDownPt[1] + mHeight / 2 - grid.iconTextSizePx;
                }
            } else {
                mTouchDownPt[1] = mTouchDownPt[1] + mHeight / 2 - grid.iconTextSizePx;
            }
        } else {
            // The hold tip, or a missing view, uses the screen centre from the device profile,
            // lifted by the offset.
            mTouchDownPt[0] = grid.widthPx / 2;
            mTouchDownPt[1] = grid.heightPx / 2 - LayoutUtils.dpToPx(mContext, WORKSPACE_CIRCLE_Y_OFFSET_DPS);
        }

        // Tool-box and long-click tips shift right by one or two widths of the view, e.g. width
        // 150 moves x 600 to 750 or 900; with no view, mWidth keeps its earlier value, zero at
        // first.
        if (TextUtils.equals(DRAWIDENTIFIER_CLICK_TOOL_BOX, mDrawIdentifier)) {
            mTouchDownPt[0] = mTouchDownPt[0] + mWidth;
            mTouchDownPt[1] = mTouchDownPt[1];

        }else if (TextUtils.equals(DRAWIDENTIFIER_LONG_CLICK_ICON, mDrawIdentifier)) {
            mTouchDownPt[0] = mTouchDownPt[0] + mWidth * 2;
            mTouchDownPt[1] = mTouchDownPt[1];

        }

        // Only a redraw is requested, not a layout, so the children follow the new point at the
        // next layout pass.
        mIsInitialized = true;
        invalidate();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onLongClick(View v) {
        // Returning false leaves the long press unconsumed.
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves touches for normal handling.
        return false;
    }
}
