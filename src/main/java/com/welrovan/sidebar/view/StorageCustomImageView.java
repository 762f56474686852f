/*
 * Draws a filled pie wedge over the image that starts at 12 o'clock and sweeps clockwise by the
 * angle given to setSweepAngle, colored low, mid or high by that angle. onSizeChanged caches the
 * view size that onDraw uses to center the wedge and size its radius, and the background style
 * read at construction selects the radius divisor.
 */
package com.welrovan.sidebar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.welrovan.sidebar.R;
import com.welrovan.sidebar.SiderBarConfigActivity;

public class StorageCustomImageView extends ImageView {
    private Paint paint;

    private RectF arcBounds;

    private int sweepAngle;

    public StorageCustomImageView(Context context) {
        super(context);
        init(context);
    }

    public StorageCustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public StorageCustomImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public StorageCustomImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public int style;

    private void init(Context context) {
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        arcBounds = new RectF();
        style = SiderBarConfigActivity.getBgStyle(context);
    }

    /**
     * Angles up to 180 use the low color, 181 to 270 the mid color and anything above 270 the high
     * color, e.g. 200 gives mid. invalidate then schedules onDraw so the new wedge appears.
     */
    public final void setSweepAngle(int angle) {
        if (angle<=180) {
            paint.setColor(getResources().getColor(R.color.sidebar_storage_low));
        }else if (angle>180 && angle<=270) {
            paint.setColor(getResources().getColor(R.color.sidebar_storage_mid));
        }else {
            paint.setColor(getResources().getColor(R.color.sidebar_storage_high));
        }
        this.sweepAngle = angle;
        invalidate();
    }

    private int viewWidth;

    private int viewHeight;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Moving the origin to the view's center lets the arc bounds be symmetric around zero.
        canvas.translate(viewWidth / 2.0f, viewHeight / 2.0f);
        float radius;
        if (style == 4) {
            // The radius is a fraction of the smaller side, e.g. 100x120 gives about 38.7 px in
            // style 4 and about 43.5 px otherwise.
            radius = (float) (Math.min(viewWidth, viewHeight) / 2.585);
        }else {
            radius = (float) (Math.min(viewWidth, viewHeight) / 2.3);
        }
        arcBounds.set(-radius, -radius, radius, radius);
        // Android measures angles clockwise from 3 o'clock, so 270 starts at the top; useCenter
        // true joins the arc to the center and forms a wedge.
        canvas.drawArc(arcBounds, 270.0f, sweepAngle, true, paint);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Until the first size change both values are 0, so the radius is 0 and no wedge is
        // visible.
        viewWidth = w;
        viewHeight = h;
    }
}
