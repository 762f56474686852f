/*
 * A button that paints its own centered label and shows progress for an integer state. The
 * constructor loads default drawables and a label color, then lets styled attributes replace them.
 * setState and setProgress store values and post a redraw, and onDraw reads them to pick the label
 * and drawable. onMeasure sizes the view from the R.string.g label unless a size is exact. Clicks
 * go to a DownloadButtonClickListener built with this button.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.Gravity;

import com.welrovan.theme.R;

public class DownLoadButton extends AppCompatButton {
    /**
     * onDraw handles 0, 1 and 2; any other value draws an empty label and leaves the background as
     * it is.
     */
    int state = 0;
    OnTabSelectListener listener;
    private Drawable idleDrawable, downloadDrawable, doneDrawable;
    private Paint paint;
    private int textColor;
    /**
     * Read as a percentage in onDraw, so 50 fills half the width.
     */
    private int progress = 0;

    public DownLoadButton(Context context) {
        this(context, null);
    }

    public DownLoadButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DownLoadButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.w, defStyleAttr, 0);
        // Defaults load first, so any drawable not given in XML keeps its default.
        idleDrawable = getResources().getDrawable(R.drawable.h);
        downloadDrawable = getResources().getDrawable(R.drawable.g);
        doneDrawable = getResources().getDrawable(R.drawable.f);

        textColor = getResources().getColor(R.color.c);
        // getIndexCount covers only attributes actually set, so absent attributes never reach the
        // branches below.
        int n = ta.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = ta.getIndex(i);
            if (attr == R.styleable.w_idleDrawable) {
                idleDrawable = ta.getDrawable(attr);
            } else if (attr == R.styleable.w_downloadDrawable) {
                downloadDrawable = ta.getDrawable(attr);
            } else if (attr == R.styleable.w_doneDrawable) {
                doneDrawable = ta.getDrawable(attr);
            } else if (attr == R.styleable.w_android_textColor) {
                // textColor keeps its default color unless this attribute is present.
                textColor = ta.getColor(attr, getResources().getColor(R.color.c));
            }
        }
        // The inherited text color is set separately from textColor, which colors only the label
        // that onDraw paints with paint.
        setTextColor(getResources().getColor(R.color.b));
        paint = new Paint();
        paint.setAntiAlias(true);
        // The size is copied once here, so later setTextSize calls do not change the painted
        // label.
        paint.setTextSize(getTextSize());
        paint.setColor(textColor);
        state = 0;
        setGravity(Gravity.CENTER);
        setOnClickListener(new DownloadButtonClickListener(this));
    }


    public final int getState() {
        return state;
    }

    /**
     * postInvalidate may be called off the UI thread, so state and progress can be pushed from a
     * background thread.
     */
    public final void setState(int state) {
        this.state = state;
        postInvalidate();
    }

    public final void setListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public final void setProgress(int progress) {
        this.progress = progress;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String text = "";
        switch (state) {
            case 0:
                text = getResources().getString(R.string.f);
                // Progress is reset so the next switch to state 1 starts empty until setProgress
                // is called.
                progress = 0;
                setBackgroundDrawable(idleDrawable);
                break;
            case 1:
                text = "Downloading...";
                // fill the part of the button that matches the download percentage
                int w = (int) (getMeasuredWidth() * (progress / 100.0));
                // With a width of 200 and progress 40, w is 80, so the drawable covers x 0 to 80
                // over the full height.
                Rect rect = new Rect(0, 0, w, getMeasuredHeight());
                downloadDrawable.setBounds(rect);
                // No background is set in this state, so the bar is painted over whatever
                // background was last set and under the label.
                downloadDrawable.draw(canvas);
                break;
            case 2:
                text = getResources().getString(R.string.g);
                setBackgroundDrawable(doneDrawable);
                break;
        }
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        // With height 100, top -28 and bottom 8, baseline = (100 - 8 - 28) / 2 + 28 = 60.
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        // baseline that centers the text vertically
        int baseline = (getMeasuredHeight() - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;
        // x centers the measured text width; with a width of 200 and text 80 wide it starts at 60.
        canvas.drawText(text, (getMeasuredWidth() - rect.width()) / 2, baseline, paint);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST and UNSPECIFIED take the same text-based size below; only EXACTLY uses the given
        // size.
        int widthModel = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightModel = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        Rect bounds = new Rect();
        // Only the R.string.g label sets the size, measured with the paint text size taken at
        // construction.
        String apply = getResources().getString(R.string.g);
        paint.getTextBounds(apply, 0, apply.length(), bounds);

        int width = 0;
        if (widthModel == MeasureSpec.EXACTLY) {
            // The exact size already includes padding.
            width = widthSize;
        } else {
            // A label 120 wide with padding of 16 on each side gives a width of 152.
            width = bounds.width() + this.getPaddingLeft() + this.getPaddingRight();
        }

        int height = 0;
        if (heightModel == MeasureSpec.EXACTLY) {
            // Same rule as the width: an exact height is taken as given, otherwise label height
            // plus vertical padding.
            height = heightSize;
        } else {
            height = bounds.height() + this.getPaddingTop() + this.getPaddingBottom();
        }
        setMeasuredDimension(width, height);
    }
}
