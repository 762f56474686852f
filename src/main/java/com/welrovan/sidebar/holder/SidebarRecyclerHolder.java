/*
 * Builds the view holder for a sidebar row that hosts a nested RecyclerView. It sizes the list
 * from the item count and decorates the container according to the style from getBgStyle. The list
 * height is fixed at construction, so a holder built for one item count keeps that height until it
 * is recreated. Styles 1, 2 and 4 append a divider line after the container's existing children,
 * while style 3 and any unknown style return early without one.
 */
package com.welrovan.sidebar.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.welrovan.sidebar.R;
import com.welrovan.sidebar.SiderBarConfigActivity;
import com.welrovan.sidebar.utils.ViewUtils;
import com.welrovan.sidebar.view.RippleView;

/**
 * used for sidebar item contains a recyclerview
 */
public class SidebarRecyclerHolder extends RecyclerView.ViewHolder {
    public static final String className = SidebarRecyclerHolder.class.getSimpleName();
    public LinearLayout container;
    public RecyclerView recyclerView;

    /**
     * itemCount only decides between one and two rows here; the holder does not keep it.
     */
    public SidebarRecyclerHolder(Context context, View view, int itemCount) {
        super(view);
        container = view.findViewById(R.id.recycler_holder_container);
        recyclerView = view.findViewById(R.id.recycler_holder_list);
        // Each row is 74 dp of item plus RippleView's item spacing. For example, itemCount 5 gives
        // one row and itemCount 6 gives two rows, which is twice that height. Zero or negative
        // counts still get one row.
        ViewGroup.LayoutParams lp = recyclerView.getLayoutParams();
        // two rows when there are more than five items
        lp.height = ((itemCount > 5 ? 2 : 1) * (RippleView.dpToPx(recyclerView.getContext(), 74.0F)
                + RippleView.getItemSpacing(recyclerView.getContext())));
        recyclerView.setLayoutParams(lp);
        View divider = null;
        LinearLayout.LayoutParams lineLayoutParams = null;
        int bgColor = SiderBarConfigActivity.getBgStyle(context);
        if (bgColor == 1) {
            lineLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    (int) context.getResources().getDimension(R.dimen.divider_height));
            lineLayoutParams.leftMargin = (int) context.getResources().getDimension(R.dimen.divider_margin);
            lineLayoutParams.rightMargin = (int) context.getResources().getDimension(R.dimen.divider_margin);
            divider = new View(context);
            divider.setBackgroundColor(context.getResources().getColor(R.color.sidebar_divider_primary));
        } else if (bgColor == 2) {
            lineLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    (int) context.getResources().getDimension(R.dimen.divider_height_thin));
            divider = new View(context);
            divider.setBackgroundColor(context.getResources().getColor(R.color.sidebar_list_divider));
        } else if (bgColor == 3) {
            // Style 3 draws the container as a card bottom, with 20-pixel margins on three sides
            // given in raw pixels rather than dp. It returns before the divider step, so no line
            // is added.
            container.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.sidebar_card_bottom_bg));
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
            params.leftMargin = 20;
            params.rightMargin = 20;
            params.bottomMargin = 20;
            return;
        } else if (bgColor == 4) {
            // Style 4 clears the side margins and adds an 8 dp top margin, then builds a line that
            // uses the alternate side margins.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            params.leftMargin = 0;
            params.rightMargin = 0;
            params.topMargin = ViewUtils.dpToPx(8.0F, dm);
            lineLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    (int) context.getResources().getDimension(R.dimen.divider_height));
            lineLayoutParams.leftMargin = (int) context.getResources().getDimension(R.dimen.divider_margin_alt);
            lineLayoutParams.rightMargin = (int) context.getResources().getDimension(R.dimen.divider_margin_alt);
            divider = new View(context);
            int colorTmp = ViewUtils.getCustomColor(context);
            // With a custom color (anything but -1), the line color is ViewUtils.blendColor of
            // that color and the primary divider color; otherwise the primary color is used alone.
            if (colorTmp != -1) {
                int divColor = ViewUtils.blendColor(colorTmp, context.getResources().getColor(R.color.sidebar_divider_primary));
                divider.setBackgroundColor(divColor);
            } else {
                divider.setBackgroundColor(context.getResources().getColor(R.color.sidebar_divider_primary));
            }
        } else {
            // Unknown styles create no line, so they must return before addView.
            return;
        }
        // Without an index, the line is added as the container's last child.
        container.addView(divider, lineLayoutParams);
    }

}
