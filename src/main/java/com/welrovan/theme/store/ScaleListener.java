/*
 * Applies pinch-zoom to a TransformSetImageView by post-scaling its shared transform matrix around
 * the gesture focus and reapplying it, so each zoom compounds with earlier pans and zooms.
 */
package com.welrovan.theme.store;

import android.view.ScaleGestureDetector;

final class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    /**
     * Running product of the scale factors within one gesture, reset to 1 when the gesture ends.
     */
    private float scale = 1f;

    final TransformSetImageView view;

    private ScaleListener(TransformSetImageView view) {
        super();
        this.view = view;
    }

    ScaleListener(TransformSetImageView view, byte ignored) {
        this(view);
    }

    @Override
    public final boolean onScale(ScaleGestureDetector detector) {
        scale *= detector.getScaleFactor();
        view.transformMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
        view.setImageMatrix(view.transformMatrix);
        view.invalidate();
        return true;
    }

    @Override
    public final void onScaleEnd(ScaleGestureDetector detector) {
        scale = 1f;
    }
}
