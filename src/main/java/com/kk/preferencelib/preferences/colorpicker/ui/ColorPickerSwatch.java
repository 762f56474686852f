/*
 * Draws one color as a filled circle centered in the view and fitted to its shorter side, ringed
 * by a gray outline; setColor changes the fill and asks for a redraw.
 */
package com.kk.preferencelib.preferences.colorpicker.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round swatch that shows one color.
 */
public class ColorPickerSwatch extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBorder = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ColorPickerSwatch(Context context) {
        this(context, null);
    }

    public ColorPickerSwatch(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBorder.setStyle(Paint.Style.STROKE);
        mBorder.setColor(Color.GRAY);
        // The stroke width is the display density in pixels, so the ring is one dp wide: 3 px on a
        // density of 3.0.
        mBorder.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void setColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Taking the whole stroke width off the radius keeps the ring inside the view: on a 48 by
        // 40 px view with a 3 px stroke, the radius is 20 - 3 = 17.
        float radius = Math.min(getWidth(), getHeight()) / 2f - mBorder.getStrokeWidth();
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, mPaint);
        // The border is drawn after the fill, so it covers the fill's edge.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, mBorder);
    }
}
