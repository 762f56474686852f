/*
 * Fills its bounds with one rounded rectangle in mPaint's colour. upDate picks the shape and
 * colour, setScaleLogo and setLogo turn the inset for shape 4 on or off, and each setter redraws.
 */
package com.p.launcher.setting;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * The background of the search bar in its style: shape 0 rectangle, 1 round, 2 outlined box,
 * 3 rectangle and 4 round card of the logo, filled with the chosen color. A scaled logo draws the
 * round card a fifth smaller around its center.
 */
public class SearchDrawable extends Drawable {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;
    private int mShape;
    private int mLogo;
    private boolean mScaleLogo;

    public SearchDrawable(Context context, int shape, int color, int logo) {
        mDensity = context.getResources().getDisplayMetrics().density;
        mLogo = logo;
        upDate(shape, color);
    }

    public void upDate(int shape, int color) {
        mShape = shape;
        mPaint.setColor(color);
        // Only shape 2 is outlined; the stroke width is set for every shape but matters only
        // there.
        mPaint.setStyle(shape == 2 ? Paint.Style.STROKE : Paint.Style.FILL);
        mPaint.setStrokeWidth(2 * mDensity);
        invalidateSelf();
    }

    public void setLogo(int logo) {
        mLogo = logo;
        mScaleLogo = false;
        invalidateSelf();
    }

    public void setScaleLogo(int logo) {
        mLogo = logo;
        mScaleLogo = true;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        RectF r = new RectF(b);
        if (mShape == 2) {
            // A stroke is centred on its path, so half its width is inset to keep the outline
            // inside the bounds: at density 3 the 6 px stroke insets 3 px.
            r.inset(mPaint.getStrokeWidth() / 2, mPaint.getStrokeWidth() / 2);
        }
        if (mScaleLogo && mShape == 4) {
            // Taking a tenth off each side leaves 80%: 200 by 50 becomes 160 by 40.
            r.inset(r.width() / 10, r.height() / 10);
        }
        // Shapes 1 and 4 get corners of half the height, which makes pill ends; the other shapes
        // get 2 dp corners.
        float radius = mShape == 1 || mShape == 4 ? r.height() / 2 : 2 * mDensity;
        canvas.drawRoundRect(r, radius, radius, mPaint);
    }

    @Override
    public void setAlpha(int alpha) {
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
