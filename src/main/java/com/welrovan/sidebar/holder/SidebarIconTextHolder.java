/*
 * Builds the view holder for a sidebar icon-and-label row and exposes its ripple, label and icon
 * views for binding. The constructor colors the label and picks the icon background from the style
 * returned by getBgStyle. Style 3 also gives the root layout a card background and side margins,
 * and style 4 hides the label and tints the icon.
 */
package com.welrovan.sidebar.holder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrovan.sidebar.R;
import com.welrovan.sidebar.SiderBarConfigActivity;
import com.welrovan.sidebar.utils.ViewUtils;
import com.welrovan.sidebar.view.RippleView;

public final class SidebarIconTextHolder extends RecyclerView.ViewHolder {
    /**
     * Used only inside the constructor, for the style 3 background and margins.
     */
    private RelativeLayout rootLayout;
    public RippleView rippleView;
    public TextView label;
    public ImageView icon;

    public SidebarIconTextHolder(Context context, View itemView) {
        super(itemView);
        rootLayout = itemView.findViewById(R.id.icon_text_root);
        rippleView = itemView.findViewById(R.id.icon_text_ripple);
        label = itemView.findViewById(R.id.icon_text_label);
        icon = itemView.findViewById(R.id.icon_text_icon);
        int bgColor = SiderBarConfigActivity.getBgStyle(context);
        if (bgColor == 1) {
            label.setTextColor(Color.WHITE);
            icon.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ic_collection));
        } else if (bgColor == 2) {
            label.setTextColor(context.getResources().getColor(R.color.sidebar_text_label));
            icon.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ic_collection_alt));
        } else if (bgColor == 3) {
            rootLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.sidebar_header_bg));
            ViewGroup.MarginLayoutParams rootParams = (ViewGroup.MarginLayoutParams) rootLayout.getLayoutParams();
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // 10 dp is converted to pixels with the current display metrics, so the inset scales
            // with screen density; the margins are written into the root's existing params object.
            rootParams.leftMargin = ViewUtils.dpToPx(10.0F, dm);
            rootParams.rightMargin = ViewUtils.dpToPx(10.0F, dm);
            label.setTextColor(context.getResources().getColor(R.color.sidebar_text_card));
            icon.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ic_collection_card));
        } else if (bgColor == 4) {
            label.setVisibility(View.GONE);
            label.setTextColor(Color.WHITE);
            int tmpColor = ViewUtils.getCustomColor(context);
            Drawable collectionDrawable = context.getResources().getDrawable(R.drawable.ic_collection);
            // A result of -1 from getCustomColor leaves the icon untinted; any other color is
            // painted over the icon's opaque pixels with SRC_ATOP.
            if (tmpColor != -1) {
                collectionDrawable.setColorFilter(tmpColor, PorterDuff.Mode.SRC_ATOP);
            }
            icon.setBackgroundDrawable(collectionDrawable);
        }
    }
}
