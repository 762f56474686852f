/*
 * Builds the view holder for a sidebar image-and-label row and styles it once, when it is created,
 * from getBgStyle. The label color and the row background are chosen in two separate passes over
 * the same style value.
 */
package com.welrovan.sidebar.holder;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrovan.sidebar.R;
import com.welrovan.sidebar.SiderBarConfigActivity;
import com.welrovan.sidebar.utils.ViewUtils;

public final class SidebarImageTextHolder extends RecyclerView.ViewHolder {
    public ImageView icon;
    public TextView label;
    public LinearLayout container;

    public SidebarImageTextHolder(Context context, View view) {
        super(view);
        icon = view.findViewById(R.id.image_text_icon);
        label = view.findViewById(R.id.image_text_label);
        container = view.findViewById(R.id.image_text_container);

        int bgColor = SiderBarConfigActivity.getBgStyle(context);
        // Styles 1 and 4 share one label rule: the custom color from ViewUtils when it is not -1,
        // otherwise white. Any style other than 1, 3 or 4, including unknown values, falls through
        // to the default label color.
        if (bgColor == 1 || bgColor == 4) {
            int colorTmp = ViewUtils.getCustomColor(context);
            if (colorTmp != -1) {
                label.setTextColor(colorTmp);
            } else {
                label.setTextColor(Color.WHITE);
            }

        } else if (bgColor == 3) {
            label.setTextColor(context.getResources().getColor(R.color.sidebar_text_card));
        } else {
            label.setTextColor(context.getResources().getColor(R.color.sidebar_text_label));
        }

        // Only styles 1 to 4 set a background; styles 1, 3 and 4 share one drawable, and style 2
        // uses the alternate.
        if (bgColor == 1) {
            view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.sidebar_item_bg));
        } else if (bgColor == 2) {
            view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.sidebar_item_bg_alt));
        } else if (bgColor == 3) {
            view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.sidebar_item_bg));
        } else if (bgColor == 4) {
            view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.sidebar_item_bg));
        }
    }
}
