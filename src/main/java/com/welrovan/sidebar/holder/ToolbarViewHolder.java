/*
 * Holds one tool-bar cell, made of an icon, a label and the container that takes clicks, and
 * styles it once, at construction, for the sidebar background style. Each of styles 1 to 4 sets
 * the label color and an icon background. Style 3 also gives the container a card background with
 * side margins, and style 4 tints the label with the custom color when one is set. Other style
 * values leave the inflated look as it is.
 */
package com.welrovan.sidebar.holder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrovan.sidebar.R;
import com.welrovan.sidebar.SiderBarConfigActivity;
import com.welrovan.sidebar.utils.ViewUtils;

public final class ToolbarViewHolder extends RecyclerView.ViewHolder {
    public ImageView icon = null;
    public TextView label = null;
    public FrameLayout container;

    public ToolbarViewHolder(Context context, View view) {
        super(view);
        this.icon = ((ImageView) view
                .findViewById(R.id.T));
        this.label = ((TextView) view
                .findViewById(R.id.W));

        container = view.findViewById(R.id.al);
        int style = SiderBarConfigActivity.getBgStyle(context);

        if (style == 1) {
            label.setTextColor(Color.WHITE);
            Drawable drawable = context.getResources().getDrawable(R.drawable.sidebar_tool_bg_light);
            icon.setBackgroundDrawable(drawable);
        } else if (style == 2) {
            label.setTextColor(context.getResources().getColor(R.color.l));
            Drawable drawable = context.getResources().getDrawable(R.drawable.sidebar_tool_bg);
            icon.setBackgroundDrawable(drawable);
        } else if (style == 3) {
            container.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.sidebar_toolbar_card_bg));
            // The margins are edited in place on the existing params, so the container's parent
            // must supply margin-capable params for the cast to hold.
            ViewGroup.MarginLayoutParams clp = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
            // These are raw pixel margins, while style 4 converts 10 dp with the display metrics.
            clp.leftMargin = 20;
            clp.rightMargin = 20;
            label.setTextColor(context.getResources().getColor(R.color.s));
            Drawable drawable = context.getResources().getDrawable(R.drawable.sidebar_tool_bg);
            icon.setBackgroundDrawable(drawable);
        } else if (style == 4) {
            ViewGroup.MarginLayoutParams clp = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
            clp.leftMargin = ViewUtils.dpToPx(10, context.getResources().getDisplayMetrics());
            clp.rightMargin = ViewUtils.dpToPx(10, context.getResources().getDisplayMetrics());
            int c = ViewUtils
                    .getCustomColor(context);
            // -1 means no custom color, and the label then falls back to white.
            if (c != -1) {
                label.setTextColor(c);
            } else {
                label.setTextColor(Color.WHITE);
            }
            Drawable drawable = context.getResources().getDrawable(R.drawable.sidebar_tool_bg_light);
            icon.setBackgroundDrawable(drawable);
        }
    }
}
