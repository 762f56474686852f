/*
 * Builds the view holder for a sidebar divider row and adjusts it to the style that
 * SiderBarConfigActivity.getBgStyle reports. It looks up the row's container, content layout and
 * spacer, and sets the spacer height from LayoutUtils when a spacer is needed. It then creates a
 * new line view whose thickness, margins and color depend on the style, and inserts it as the
 * first child of the container. The created line is kept in divider so binding code can reach it.
 */
package com.welrovan.sidebar.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.welrovan.sidebar.R;
import com.welrovan.sidebar.SiderBarConfigActivity;
import com.welrovan.sidebar.utils.LayoutUtils;

public final class SidebarDividerHolder extends RecyclerView.ViewHolder {
    public View divider;
    public LinearLayout container;
    public RelativeLayout contentLayout;
    public View spacer;

    public SidebarDividerHolder(Context context, View view) {
        super(view);
        LinearLayout.LayoutParams lineLayoutParams = null;
        container = view.findViewById(R.id.divider_holder_container);
        contentLayout = view.findViewById(R.id.divider_holder_content);
        spacer = view.findViewById(R.id.divider_holder_spacer);
        ImageView photoMask = view.findViewById(R.id.divider_holder_photo_mask);
        // Style 1 swaps the photo mask image; for other styles the mask keeps the image the layout
        // defines.
        boolean isBlack = SiderBarConfigActivity.getBgStyle(view.getContext()) == 1;
        if (isBlack) {
            photoMask.setImageResource(R.drawable.sidebar_photo_mask);
        }
        // The spacer's existing layout params are edited and then reapplied so the new height
        // takes effect; when needsSpacer is false the layout's own height stays.
        if (LayoutUtils.needsSpacer(view.getContext())) {
            ViewGroup.LayoutParams lp = spacer.getLayoutParams();
            lp.height = LayoutUtils.getSpacerHeight(view.getContext());
            spacer.setLayoutParams(lp);
        }

        View v = null;
        // The style is read again, this time from the constructor's context, and it picks both the
        // thickness and the color of the line. Styles 1 and 2 take their height from a dimension
        // resource, and only style 1 gets side margins. Styles 3 and 4 create a line of height 0,
        // so it takes no vertical space.
        int bgColor = SiderBarConfigActivity.getBgStyle(context);
        if (bgColor == 1) {
            lineLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    (int) context.getResources().getDimension(R.dimen.divider_height));
            lineLayoutParams.leftMargin = (int) context.getResources().getDimension(R.dimen.divider_margin);
            lineLayoutParams.rightMargin = (int) context.getResources().getDimension(R.dimen.divider_margin);
            v = new View(context);
            v.setBackgroundColor(context.getResources().getColor(R.color.sidebar_divider_primary));
        } else if (bgColor == 2) {
            lineLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    (int) context.getResources().getDimension(R.dimen.divider_height_thin));
            v = new View(context);
            v.setBackgroundColor(context.getResources().getColor(R.color.sidebar_divider_secondary));
        } else if (bgColor == 3) {
            lineLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    0);
            v = new View(context);
            v.setBackgroundColor(context.getResources().getColor(R.color.sidebar_divider_secondary));
        } else if (bgColor == 4) {
            lineLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    0);
            v = new View(context);
            v.setBackgroundColor(context.getResources().getColor(R.color.sidebar_divider_secondary));
        }
        divider = v;
        // Index 0 places the line before any children the layout already puts in the container.
        container.addView(v,
                0, //index
                lineLayoutParams);
    }

}
