/*
 * Keeps one matrix that scales the drawable to the view's height and shifts it left by the stored
 * ratio of its overflow. The matrix is recomputed whenever the drawable, the size or the ratio
 * changes, and touches go only to the pinch detector.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Shows a wide wallpaper at the view's height and pans it sideways by an offset ratio (0 is the
 * left edge, 1 the right); a pinch zooms it.
 */
public class TransformSetImageView extends ImageView {
    Matrix transformMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private float offsetRatio;

    public TransformSetImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener(this, (byte) 0));
    }

    public void setOffsetRatio(float ratio) {
        offsetRatio = ratio;
        fit();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // ImageView's constructor can set a drawable before this class's fields are initialised,
        // while transformMatrix is still null.
        if (transformMatrix != null) {
            fit();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return scaleDetector.onTouchEvent(event);
    }

    private void fit() {
        Drawable drawable = getDrawable();
        // There is nothing to fit before layout, or without a drawable that has a height.
        if (drawable == null || drawable.getIntrinsicHeight() <= 0 || getHeight() == 0) {
            return;
        }
        float scale = (float) getHeight() / drawable.getIntrinsicHeight();
        // A 1080×1920 view and a 2160×1920 image give a scale of 1 and an overflow of 1080; a
        // ratio of 0.5 then shifts the image 540 to the left.
        float overflow = Math.max(0, drawable.getIntrinsicWidth() * scale - getWidth());
        transformMatrix.setScale(scale, scale);
        transformMatrix.postTranslate(-overflow * offsetRatio, 0);
        setImageMatrix(transformMatrix);
    }
}
