/*
 * Displays a bitmap fitted to the view and keeps a crop window in the bitmap's own pixels, drawn
 * as a white outline through the image matrix. setBitmap resets the window to the whole bitmap,
 * then fits it to the current aspect ratio. Finger moves shift the window, which is kept inside
 * the bitmap. getCroppedBitmap copies the pixels under the window, so it needs setBitmap to have
 * run first.
 */
package com.welrovan.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Shows a bitmap with a crop window of a set aspect ratio, dragged with a finger, and hands out the
 * part of the bitmap under the window.
 */
public class CropImageView extends ImageView {
    private final Paint framePaint = new Paint();
    private Bitmap bitmap;
    /** The crop window in the bitmap's own pixels. */
    private final RectF window = new RectF();
    private int aspectX = 1;
    private int aspectY = 1;
    private float lastX;
    private float lastY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
        framePaint.setColor(Color.WHITE);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        setImageBitmap(bitmap);
        resetCropWindow();
        applyAspectRatio();
    }

    public void resetCropWindow() {
        if (bitmap != null) {
            window.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }
        invalidate();
    }

    /**
     * This only stores the ratio. The window keeps its shape until applyAspectRatio runs, as
     * setTargetSize does.
     */
    public void setAspectRatio(int x, int y) {
        if (x > 0 && y > 0) {
            aspectX = x;
            aspectY = y;
        }
    }

    /** Shrinks the window about its centre to the aspect ratio, as large as the bitmap allows. */
    public void applyAspectRatio() {
        if (bitmap == null) {
            return;
        }
        float ratio = (float) aspectX / aspectY;
        // Takes the widest window of the ratio that fits. For a 1000x600 bitmap at 16:9, the width
        // is min(1000, 600 * 1.78 = 1066.7) = 1000 and the height is 562.5. At 1:1 it gives
        // 600x600.
        float width = Math.min(bitmap.getWidth(), bitmap.getHeight() * ratio);
        float height = width / ratio;
        window.set(window.centerX() - width / 2, window.centerY() - height / 2,
                window.centerX() + width / 2, window.centerY() + height / 2);
        // Pushes back inside a window that the centring moved past an edge. For example, a left
        // edge at -20 shifts the window right by 20.
        window.offset(Math.max(0, -window.left) - Math.max(0, window.right - bitmap.getWidth()),
                Math.max(0, -window.top) - Math.max(0, window.bottom - bitmap.getHeight()));
        invalidate();
    }

    public void setTargetSize(int width, int height) {
        setAspectRatio(width, height);
        applyAspectRatio();
    }

    public Bitmap getCroppedBitmap() {
        int left = Math.round(window.left);
        int top = Math.round(window.top);
        return Bitmap.createBitmap(bitmap, left, top,
                Math.round(window.right) - left, Math.round(window.bottom) - top);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE && bitmap != null) {
            // Gives the screen pixels per bitmap pixel under the fit-centre matrix. Dividing by it
            // makes the window follow the finger exactly.
            float scale = getImageMatrix().mapRadius(1f);
            float dx = (event.getX() - lastX) / scale;
            float dy = (event.getY() - lastY) / scale;
            // Clamps each shift so the window stays inside the bitmap. With left = 10 and dx =
            // -30, the window moves only -10.
            window.offset(Math.max(-window.left, Math.min(dx, bitmap.getWidth() - window.right)),
                    Math.max(-window.top, Math.min(dy, bitmap.getHeight() - window.bottom)));
            invalidate();
        }
        // These are updated on every action, including down, so the first move measures from where
        // the finger landed.
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null) {
            RectF frame = new RectF();
            Matrix matrix = getImageMatrix();
            matrix.mapRect(frame, window);
            // The image matrix maps into the content area, so the padding is added to reach view
            // coordinates.
            frame.offset(getPaddingLeft(), getPaddingTop());
            canvas.drawRect(frame, framePaint);
        }
    }
}
