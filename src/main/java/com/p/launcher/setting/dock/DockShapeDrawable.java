package com.p.launcher.setting.dock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.p.launcher.Utilities;
import com.p.launcher.setting.SettingsProvider;

/**
 * The dock's background in its shape: 1 a platform (a shelf narrowing to its top, over the lower
 * part of the dock), 2 a rectangle, 3 a rounded rectangle, 4 a rectangle whose top is an arc; in
 * the chosen colour at the given opacity (0 to 255). In the settings' preview the bottom of the
 * bounds stands for the navigation bar, which the background covers only when asked to, and never
 * with the platform.
 */
public class DockShapeDrawable extends Drawable {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final float mDensity;
    private final int mNavBarHeight;
    private int mShape;
    private int mAlpha;
    private boolean mNavEnable;
    private boolean mIsSetting;

    public DockShapeDrawable(Context context, int shape, int color, int alpha, boolean navEnable) {
        mDensity = context.getResources().getDisplayMetrics().density;
        // 0 when there is no navigation bar, so the preview then trims nothing.
        mNavBarHeight = Utilities.hasNavBar(context.getResources())
                ? Utilities.getNavBarHeight(context.getResources()) : 0;
        mShape = shape;
        mAlpha = alpha;
        mNavEnable = navEnable;
        setColor(color);
    }

    /** The dock background the settings (DockBgSettingActivity) chose; null when it is off. */
    public static DockShapeDrawable fromSettings(Context context) {
        if (!SettingsProvider.getBoolean(context, "ui_dock_background_enable")) {
            return null;
        }
        // Stored as a transparency percentage from 0 to 100, turned into an opacity from 0 to 255.
        // For example, 80 gives (100 - 80) / 100 * 255 = 51.
        int transparency = SettingsProvider.getIntCustomDefault(context, "ui_dock_background_alpha", 80);
        return new DockShapeDrawable(context,
                SettingsProvider.getIntCustomDefault(context, "ui_dock_background_shape", 2),
                SettingsProvider.getInt(context, "ui_dock_background_color"),
                (int) ((100f - transparency) / 100 * 255),
                SettingsProvider.getBooleanCustomDefault(context, "ui_dock_navigation_bar_bg_enable", false));
    }

    public void setShape(int shape) {
        mShape = shape;
        invalidateSelf();
    }

    /** The colour's own alpha gives way to the drawable's. */
    public void setColor(int color) {
        mPaint.setColor(color);
        // Setting the alpha after the colour replaces the colour's own alpha with the drawable's.
        mPaint.setAlpha(mAlpha);
        invalidateSelf();
    }

    public void setNavEnable(boolean navEnable) {
        mNavEnable = navEnable;
        invalidateSelf();
    }

    /** In the settings' preview the bounds reach down over the navigation bar. */
    public void setIsSetting(boolean isSetting) {
        mIsSetting = isSetting;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float bottom = b.bottom;
        // In the preview, the navigation-bar strip is cut off unless the background should cover
        // it. The platform always has it cut off.
        if (mIsSetting && (!mNavEnable || mShape == 1)) {
            bottom -= mNavBarHeight;
        }
        RectF r = new RectF(b.left, b.top, b.right, bottom);
        // The path is reused, so it is cleared on every draw.
        mPath.reset();
        switch (mShape) {
            case 1: {
                // The platform starts a third of the way down and its sides slope in by a twelfth
                // of the width. For example, bounds of 120 by 90 give a top at 30 and an inset of
                // 10.
                float top = r.top + r.height() / 3;
                float inset = r.width() / 12;
                mPath.moveTo(r.left, r.bottom);
                mPath.lineTo(r.left + inset, top);
                mPath.lineTo(r.right - inset, top);
                mPath.lineTo(r.right, r.bottom);
                mPath.close();
                break;
            }
            case 3: {
                // 8dp of margin on every side and corners of 16dp.
                float margin = 8 * mDensity;
                r.inset(margin, margin);
                mPath.addRoundRect(r, 16 * mDensity, 16 * mDensity, Path.Direction.CW);
                break;
            }
            case 4: {
                // The control point lies rise above the top. A quadratic peaks halfway between the
                // end height and the control height: ((top + rise) + (top - rise)) / 2 = top, so
                // the arc just touches the top edge.
                float rise = r.height() / 4;
                mPath.moveTo(r.left, r.bottom);
                mPath.lineTo(r.left, r.top + rise);
                mPath.quadTo(r.centerX(), r.top - rise, r.right, r.top + rise);
                mPath.lineTo(r.right, r.bottom);
                mPath.close();
                break;
            }
            // Shape 2, and any value not listed, draws the plain rectangle.
            default:
                mPath.addRect(r, Path.Direction.CW);
                break;
        }
        canvas.drawPath(mPath, mPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        // Kept so that a later setColor still uses this alpha.
        mAlpha = alpha;
        mPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
