package com.calvetec.data;

import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;

/**
 * Shows its drawable from the left up to the level, 0 to 10000.
 */
public final class ClipLevelDrawable extends ClipDrawable {
    /**
     * Level 5000 shows the left half of the drawable.
     */
    public ClipLevelDrawable(Drawable drawable) {
        super(drawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);
    }
}
