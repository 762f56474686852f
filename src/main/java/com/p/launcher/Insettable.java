package com.p.launcher;

import android.graphics.Rect;

/**
 * A view that keeps its content clear of the system bars.
 */
public interface Insettable {
    /**
     * The rect gives, in pixels, how far the bars cover each edge.
     */
    void setInsets(Rect insets);
}
