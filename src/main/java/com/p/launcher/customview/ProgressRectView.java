/*
 * Draws a white filled bar that grows from the left edge to show progress through a number of
 * steps. Callers set the step count and the current step, and the bar scales to the view's last
 * reported size.
 */
package com.p.launcher.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ProgressRectView extends View {

    /**
     * Must stay above zero, because onDraw divides the width by it once the step is positive.
     */
    private int count = 4;
    private int curStep = 0;
    private int width = 0;
    private int height = 0;
    private Paint mPaint;

    public ProgressRectView(Context context) {
        super(context);
        init();
    }

    public ProgressRectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProgressRectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Color.parseColor("#ffffff"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (curStep > 0) {
            // Integer division makes each step a whole number of pixels, e.g. width 1000 and count
            // 3 give 333 per step, so step 3 ends at 999, short of the edge.
            canvas.drawRect(0, 0, curStep * (width / count), height, mPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
    }

    public final void setCount(int count) {
        this.count = count;
    }

    /**
     * No redraw is requested here, so the new step shows only at the next draw pass.
     */
    public final void setCurStep(int curStep) {
        this.curStep = curStep;
    }
}
