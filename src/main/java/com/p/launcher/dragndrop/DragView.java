package com.p.launcher.dragndrop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

/**
 * The image of a dragged item that follows the finger.
 */
public class DragView extends View {
    private final Bitmap mBitmap;
    private final Rect mDragRegion;
    private boolean mHasDrawn;

    public DragView(Context context, Bitmap bitmap, Rect dragRegion) {
        super(context);
        mBitmap = bitmap;
        mDragRegion = dragRegion;
    }

    public boolean hasDrawn() {
        return mHasDrawn;
    }

    /**
     * The part of the image that stands for the item.
     */
    public Rect getDragRegion() {
        return mDragRegion;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view is always exactly the bitmap's size, whatever the parent offers.
        setMeasuredDimension(mBitmap.getWidth(), mBitmap.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // This is set on the first draw, so hasDrawn() tells whether the image has been drawn at
        // least once.
        mHasDrawn = true;
        canvas.drawBitmap(mBitmap, 0, 0, null);
    }
}
