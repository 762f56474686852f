/*
 * Adapts the grid cell layout to the paged view's page contract, so the horizontal apps pane can
 * count and clear a page's views through that interface. The alpha and background setters only
 * forward to the superclass, and marking them final stops subclasses from changing how page
 * appearance is applied.
 */
package com.p.launcher.allapps.horizontal;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import com.p.launcher.CellLayout;
import com.p.launcher.PagedView;

/**
 * Grid based page layout used by the AppsCustomize pane.
 */
public final class AppsCustomizeCellLayout extends CellLayout implements PagedView.Page {

    public AppsCustomizeCellLayout(Context context) {
        super(context);
    }

    @Override
    public final int getPageChildCount() {
        // Counts the direct children of this view, which is what the page contract reports as the
        // page's child count.
        return getChildCount();
    }

    @Override
    public final void removeAllViewsOnPage() {
        removeAllViews();
        // The views are cleared first, then the layer type is reset to none so the platform can
        // release any offscreen layer the emptied page was drawn into.
        setLayerType(LAYER_TYPE_NONE, null);
    }

    @Override
    public final void setAlpha(float alpha) {
        super.setAlpha(alpha);
    }

    @Override
    public final void setBackgroundAlpha(float alpha) {
        super.setBackgroundAlpha(alpha);
    }

    @Override
    public final void setBackground(Drawable drawable) {
        super.setBackground(drawable);
    }

    @Deprecated
    @Override
    public final void setBackgroundDrawable(Drawable background) {
        super.setBackgroundDrawable(background);
    }

    @Override
    public final void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
    }

    @Override
    public final void setBackgroundResource(int resid) {
        super.setBackgroundResource(resid);
    }

    @Override
    public final void setBackgroundTintList(ColorStateList tint) {
        super.setBackgroundTintList(tint);
    }

    @Override
    public final void setBackgroundTintMode(PorterDuff.Mode tintMode) {
        super.setBackgroundTintMode(tintMode);
    }
}
