/*
 * Draws a translucent white disc with a coloured pie wedge over it; setSweepAngle picks the wedge
 * colour from the angle and redraws, and draw sizes both shapes from the current bounds.
 */
package com.welrovan.sidebar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.welrovan.sidebar.R;

/**
 * A disc with the used share of the storage as a wedge from 12 o'clock, coloured as the panel's
 * storage card colours it.
 */
public final class StorageProgressDrawable extends Drawable {
    private final Context context;
    private final Paint discPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint wedgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int sweepAngle;

    public StorageProgressDrawable(Context context) {
        this.context = context;
        discPaint.setColor(0x33FFFFFF);
    }

    public void setSweepAngle(int angle) {
        // Up to 180 degrees is low, up to 270 is mid, and beyond that is high: 60% used is 216
        // degrees, which takes the mid colour.
        int color = angle <= 180 ? R.color.sidebar_storage_low : angle <= 270 ? R.color.sidebar_storage_mid : R.color.sidebar_storage_high;
        wedgePaint.setColor(context.getResources().getColor(color));
        sweepAngle = angle;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        // Dividing by 2.3 rather than 2 keeps a margin: bounds of 100×100 give a radius near 43.5.
        float radius = Math.min(getBounds().width(), getBounds().height()) / 2.3f;
        oval.set(getBounds().exactCenterX() - radius, getBounds().exactCenterY() - radius,
                getBounds().exactCenterX() + radius, getBounds().exactCenterY() + radius);
        canvas.drawOval(oval, discPaint);
        // Canvas angles run clockwise from 3 o'clock, so 270 starts the arc at 12; useCenter true
        // closes the arc into a wedge.
        canvas.drawArc(oval, 270f, sweepAngle, true, wedgePaint);
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha and the colour filter reach only the wedge; the disc keeps its own colour.
        wedgePaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        wedgePaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
