/*
 * Custom view that draws a circular progress ring: a translucent grey full-circle track, a
 * coloured arc whose sweep in degrees is the current progress, and a percent label in the centre.
 * Callers set a target with animateTo and then call startAnimation; the animator reports its
 * values to a CircleUpdateListener, and setProgress stores a value and redraws. Arc bounds and
 * centre come from onSizeChanged, so onDraw depends on a layout pass having run first.
 */
package com.p.ad;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.welrovan.plauncher.R;

public class ClearAdCircle extends View {

    /**
     * Starts with the range 0 to 270; animateTo replaces its values before each run.
     */
    ValueAnimator animator;

    /**
     * Null until onSizeChanged runs; onDraw draws both arcs into it.
     */
    private RectF arcBounds; //画矩弧
    private float radius;
    private float strokeWidth = 20; //画笔宽度
    private float circleMargin;
    private float textSize = 70; //字体大小
    private int textColor = 0xff757575;
    /**
     * Pixel size actually used for the label; the two-argument constructor overrides it from the
     * styled attribute, defaulting to 25 px.
     */
    private int textSizePx = 20;
    private float centerX;
    private float centerY;
    private float innerRadius = 0;
    private float paddingExtra = 0;
    private float arcRadius = 0;
    float sweepAngle = 0;
    private float progress = 0;
    private float startProgress = 0;
    private Paint paint;

    public ClearAdCircle(Context context) {
        super(context);
        initPaint();
    }

    public ClearAdCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
        final TypedArray a = context.obtainStyledAttributes(attrs,
                com.p.launcher.R.styleable.ClearAdCircle);
        // Index 0 is the first attribute of the ClearAdCircle styleable.
        textSizePx = a.getDimensionPixelSize(0, 25);
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);

        strokeWidth = getResources().getDimension(R.dimen.clear_strokeWidth);
        // The stroke is 1.5 times the dimension resource, e.g. 8 px becomes 12 px.
        strokeWidth = (strokeWidth / 2) * 3;
        circleMargin = getResources().getDimension(R.dimen.clear_circle_margin);
        textSize = getResources().getDimension(R.dimen.clear_textSize);
        textSize = textSize * 3;
        paint.setTextSize(textSize);
        // The paint gets three times the resource size while the field keeps three quarters of it,
        // e.g. 20 gives 60 on the paint and 15 in textSize; onDraw later sets the paint to
        // textSizePx anyway.
        textSize = textSize / 4;

        animator = ValueAnimator.ofFloat(0, 270);
        animator.addUpdateListener(new CircleUpdateListener(this));
        animator.setInterpolator(new LinearInterpolator());
    }

    public final void startAnimation() {
        animator.cancel();
        // Duration scales with the target: 2 s per full turn, so 270 degrees gives 2000 * 270 /
        // 360 = 1500 ms; the cast to long drops fractional degrees before multiplying, and abs
        // keeps a negative target from giving a negative duration.
        animator.setDuration(Math.abs(2000 * (long) sweepAngle / 360));
        animator.start();
    }

    public final void animateTo(float angle) {
        startProgress = progress;
        sweepAngle = angle;
        // The run goes from the current progress down to 0 and then up to the target, e.g. 120 to
        // 0 to 270; nothing moves until startAnimation is called.
        animator.setFloatValues(startProgress, 0, sweepAngle);
    }

    public final void setTextColor(int color) {
        textColor = color;
    }

    public final void setProgress(float p) {
        progress = p;
        invalidate();
    }

    Rect textBounds = new Rect();
    private float textHalfWidth = 0;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setColor(0x80cccccc);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        canvas.drawArc(arcBounds, -90, 360, false, paint);

        // Progress of 180 degrees or more draws yellow, anything below draws green.
        if (progress >= 280) {
            paint.setColor(0xffffe373);
        } else if (progress >= 180) {
            paint.setColor(0xffffe373);
        } else {
            paint.setColor(0xff80ed56);
        }
        canvas.drawArc(arcBounds, -90, progress, false, paint);
        paint.setColor(textColor);
        paint.setStrokeWidth(0);
        paint.setTextSize(textSizePx);
        // Degrees map to percent in integer math after truncating progress, e.g. 270 gives 2700 /
        // 36 = 75.
        int percent = ((int) (progress) * 10) / 36;
        String text = percent + "%";
        textHalfWidth = paint.measureText(text) / 2;
        // Bounds cover the text without its last character, the percent sign; only their height is
        // used, to centre the baseline vertically.
        paint.getTextBounds(text, 0, text.length() - 1, textBounds);
        canvas.drawText(text, centerX - textHalfWidth, centerY + textBounds.height() / 2, paint);
    }


    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        // Radius takes the smaller half-dimension minus the left padding and margin.
        radius = Math.min(width / 2, height / 2) - getPaddingLeft() - circleMargin;
        innerRadius = radius;
        arcRadius = innerRadius - paddingExtra - strokeWidth;
        centerX = (getMeasuredWidth() / 2);
        centerY = (getMeasuredHeight() / 2);
        // The arc is inset by padding, margin and half the stroke so the whole stroke stays inside
        // the view, e.g. width 200, no padding, margin 10 and stroke 12 give left 16 and right
        // 184.
        float left = getPaddingLeft() + circleMargin + paddingExtra / 2 + strokeWidth / 2;
        float top = getPaddingTop() + circleMargin + paddingExtra / 2 + strokeWidth / 2;
        float right = width - getPaddingRight() - circleMargin - paddingExtra / 2 - strokeWidth / 2;
        float bottom = height - getPaddingBottom() - circleMargin - paddingExtra / 2 - strokeWidth / 2;
        //修改大小

        arcBounds = new RectF(left, top, right, bottom);
        super.onSizeChanged(width, height, oldWidth, oldHeight);
    }
}
