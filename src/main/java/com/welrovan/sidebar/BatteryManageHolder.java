/*
 * Builds the battery card row of a RecyclerView and styles it from the stored sidebar background
 * style. The constructor looks up the card's views, flags small screens, then applies one of four
 * looks. Styles 1, 2 and 4 add a colored strip view pinned to the bottom of the container, while
 * style 3 restyles the container and subtitle instead. setItemVisible collapses or restores the
 * row, and the getters expose the battery view and root view.
 */
package com.welrovan.sidebar;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.welrovan.sidebar.utils.ViewUtils;
import com.welrovan.sidebar.view.BatteryManageView;

public final class BatteryManageHolder extends RecyclerView.ViewHolder {

    /**
     * Set once in the constructor and never updated here, so it reflects the display metrics at
     * construction time.
     */
    public boolean isSmallScreen;
    public TextView titleView;
    private TextView subtitleView;
    private BatteryManageView batteryView;
    private View rootView;
    private RelativeLayout container;

    public BatteryManageHolder(Context context, View inflate) {
        super(inflate);
        container = inflate.findViewById(R.id.p);
        batteryView = inflate.findViewById(R.id.r);
        rootView = inflate;
        titleView = inflate.findViewById(R.id.l);
        subtitleView = inflate.findViewById(R.id.k);
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int densityDpi = displayMetrics.densityDpi;
        // This holds the squared pixel width, not the width; the height is squared inside the sqrt
        // below.
        int width = displayMetrics.widthPixels * displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        // Screens with a diagonal of at most 4 inches count as small
        float diagonalPixels = (float) Math.sqrt(width + height * displayMetrics.heightPixels);
        // Example: 720 by 1280 pixels at 320 dpi gives sqrt(518400 + 1638400) ≈ 1468.6, and 1468.6
        // / 320 ≈ 4.59 inches, so the flag is false. 480 by 800 at 240 dpi gives about 933 / 240 ≈
        // 3.89, so it is true.
        if (diagonalPixels / densityDpi <= 4.0f) {
            this.isSmallScreen = true;
        } else {
            this.isSmallScreen = false;
        }
        // Only styles 1, 2 and 4 reach the addView at the end. Style 3 returns early after
        // restyling, and any other value returns with the card left as inflated.
        int bgStyle = SiderBarConfigActivity.getBgStyle(context);
        LayoutParams layoutParams;
        View view;
        if (bgStyle == 1) {
            subtitleView.setVisibility(View.GONE);
            // -1 as a color int is 0xFFFFFFFF, opaque white.
            titleView.setTextColor(-1);
            // Full width and a fixed dimension height.
            layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int) context.getResources()
                    .getDimension(R.dimen.f));
            // The strip sits at the bottom of the container.
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            // Style 1 insets the strip on both sides; the style 2 strip below spans the full width
            // with no margins.
            layoutParams.leftMargin = (int) context.getResources().getDimension(R.dimen.sidebar_card_strip_margin);
            layoutParams.rightMargin = (int) context.getResources().getDimension(R.dimen.sidebar_card_strip_margin);
            view = new View(context);
            view.setBackgroundColor(context.getResources().getColor(R.color.g));
        } else if (bgStyle == 2) {
            subtitleView.setVisibility(View.VISIBLE);
            titleView.setTextColor(context.getResources().getColor(R.color.l));
            layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int) context.getResources()
                    .getDimension(R.dimen.e));
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            view = new View(context);
            view.setBackgroundColor(context.getResources().getColor(R.color.sidebar_card_strip));
        } else {
            if (bgStyle == 3) {
                titleView.setTextColor(context.getResources().getColor(R.color.s));
                container.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.sidebar_card_bg_style3));
                MarginLayoutParams marginLayoutParams = (MarginLayoutParams) container.getLayoutParams();
                // These margins and the subtitle's 250-pixel side margins are raw pixels, unlike
                // style 4, which converts dp through ViewUtils.dpToPx. Their visual size therefore
                // varies with screen density.
                marginLayoutParams.leftMargin = 20;
                marginLayoutParams.rightMargin = 20;
                marginLayoutParams.bottomMargin = 20;
                subtitleView.setVisibility(View.VISIBLE);
                subtitleView.setTextColor(context.getResources().getColor(R.color.u));
                subtitleView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.sidebar_card_subtitle_bg));
                MarginLayoutParams subtitleMargins = (MarginLayoutParams) subtitleView.getLayoutParams();
                subtitleMargins.leftMargin = 250;
                subtitleMargins.rightMargin = 250;
                subtitleView.setPadding(0, 10, 0, 10);
                return;
            }
            if (bgStyle != 4) {
                return;
            }
            titleView.setVisibility(View.GONE);
            // This cast and the battery view cast below need container's parent params to carry
            // margins and batteryView to sit in a RelativeLayout; otherwise they throw
            // ClassCastException.
            MarginLayoutParams marginLayoutParams = (MarginLayoutParams) container.getLayoutParams();
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            marginLayoutParams.leftMargin = ViewUtils.dpToPx(10.0f, metrics);
            marginLayoutParams.rightMargin = ViewUtils.dpToPx(10.0f, metrics);
            marginLayoutParams.bottomMargin = ViewUtils.dpToPx(10.0f, metrics);
            LayoutParams batteryParams = (LayoutParams) batteryView.getLayoutParams();
            batteryParams.leftMargin = ViewUtils.dpToPx(5.0f, metrics);
            batteryView.setLayoutParams(batteryParams);
            // The subtitle gets text, color, a 15 sp size, a background and a 125 by 32 dp size
            // below, but stays GONE in this method.
            subtitleView.setVisibility(View.GONE);
            subtitleView.setTextColor(context.getResources().getColor(R.color.q));
            // The size follows the user's font size setting.
            subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0f);
            subtitleView.setText(context.getResources().getText(R.string.sidebar_battery_subtitle));
            subtitleView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.sidebar_card_subtitle_bg_style4));
            LayoutParams subtitleParams = (LayoutParams) subtitleView.getLayoutParams();
            subtitleParams.bottomMargin = ViewUtils.dpToPx(15.0f, metrics);
            subtitleParams.width = ViewUtils.dpToPx(125.0f, metrics);
            subtitleParams.height = ViewUtils.dpToPx(32.0f, metrics);
            subtitleView.setLayoutParams(subtitleParams);
            layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int) context.getResources()
                    .getDimension(R.dimen.f));
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            view = new View(context);
            int systemThemeColor = ViewUtils.getThemeColor(context);
            // A result of -1 from ViewUtils.getThemeColor selects the plain R.color.g strip; any
            // other color is blended with it.
            if (systemThemeColor != -1) {
                view.setBackgroundColor(ViewUtils.blendColor(systemThemeColor,
                        context.getResources().getColor(R.color.g)));
            } else {
                view.setBackgroundColor(context.getResources().getColor(R.color.g));
            }
        }
        // The strip's bottom rule and its height, from R.dimen.f or R.dimen.e, come from the
        // branch above.
        container.addView(view, layoutParams);
    }

    /**
     * Equivalent to returning the field; it is null when the inflated layout has no view with id
     * R.id.r.
     */
    public final BatteryManageView getBatteryView() {
        BatteryManageView batteryManageView = null;
        if (batteryView != null) {
            batteryManageView = batteryView;
        }
        return batteryManageView;
    }

    /**
     * Hiding also shrinks the row to 0 by 0 so it leaves no gap in the list; showing restores
     * wrap-content height and full width. itemView must already carry RecyclerView.LayoutParams,
     * or the cast fails.
     */
    public final void setItemVisible(boolean z) {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) this.itemView.getLayoutParams();
        if (z) {
            layoutParams.height = RecyclerView.LayoutParams.WRAP_CONTENT;
            layoutParams.width = RecyclerView.LayoutParams.MATCH_PARENT;
            itemView.setVisibility(View.VISIBLE);
        } else {
            itemView.setVisibility(View.GONE);
            layoutParams.height = 0;
            layoutParams.width = 0;
        }
        itemView.setLayoutParams(layoutParams);
    }

    /**
     * Returns the root passed to the constructor, the same view as itemView.
     */
    public final View getContentView() {
        View view = null;
        if (rootView != null) {
            view = rootView;
        }
        return view;
    }
}
