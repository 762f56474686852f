/*
 * Draws a ring: a full track circle in one color, an arc on top of it in another color that grows
 * clockwise from the top with the progress, and the percentage text centered inside. setProgress
 * stores the value and invalidates the view, so onDraw redraws from it; reset goes back to 0.
 */
package com.calvetec.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.calvetec.battery.R;

/**
 * A ring that fills clockwise from the top with the progress, 0 to 100, shown in its middle.
 */
public final class CirCleProgressView extends View {
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress;

    public CirCleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(getResources().getDimension(R.dimen.battery_ring_width));
        textPaint.setColor(ContextCompat.getColor(context, R.color.battery_text));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(getResources().getDimension(R.dimen.battery_ring_text));
    }

    public void reset() {
        setProgress(0);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The bounds are inset by half the stroke on each side, so the stroke stays inside the
        // view.
        float inset = ringPaint.getStrokeWidth() / 2;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        ringPaint.setColor(ContextCompat.getColor(getContext(), R.color.battery_ring_track));
        canvas.drawArc(bounds, 0, 360, false, ringPaint);
        ringPaint.setColor(ContextCompat.getColor(getContext(), R.color.battery_ring_progress));
        // The arc starts at -90 degrees, the top, and each percent is 3.6 degrees, so 25 sweeps 90
        // degrees clockwise to the right side.
        canvas.drawArc(bounds, -90, progress * 3.6f, false, ringPaint);
        // Centers the text vertically: ascent is negative, so the baseline sits half the text
        // height below the middle.
        canvas.drawText(progress + "%", getWidth() / 2f, (getHeight() - textPaint.ascent() - textPaint.descent()) / 2, textPaint);
    }
}
