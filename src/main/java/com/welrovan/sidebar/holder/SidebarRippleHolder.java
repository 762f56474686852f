/*
 * Builds the view holder for a sidebar ripple row. For styles 3 and 4 from getBgStyle, it gives
 * the ripple view its own background and 20-pixel margins on the left, right and bottom. Other
 * styles leave the layout as inflated.
 */
package com.welrovan.sidebar.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.welrovan.sidebar.R;
import com.welrovan.sidebar.SiderBarConfigActivity;
import com.welrovan.sidebar.view.RippleView;

public final class SidebarRippleHolder extends RecyclerView.ViewHolder {
    public RippleView rippleView;
    public SidebarRippleHolder(Context context, View itemView) {
        super(itemView);
        int bgColor = SiderBarConfigActivity.getBgStyle(context);
        rippleView = itemView.findViewById(R.id.ripple_holder_ripple);
        if (bgColor == 3) {
            rippleView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.sidebar_card_bottom_bg));
            // The margins are raw pixels, not dp, and are written into the ripple's existing
            // params object; they match the card-bottom margins of the nested-list row in style 3.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) rippleView.getLayoutParams();
            params.leftMargin = 20;
            params.rightMargin = 20;
            params.bottomMargin = 20;
        } else if (bgColor == 4) {
            rippleView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.sidebar_ripple_bg));
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) rippleView.getLayoutParams();
            params.leftMargin = 20;
            params.rightMargin = 20;
            params.bottomMargin = 20;
        }
    }
}
