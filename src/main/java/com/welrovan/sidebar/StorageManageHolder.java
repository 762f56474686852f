/*
 * Builds the storage card row of a RecyclerView and styles it from the stored sidebar background
 * style, in the same way as BatteryManageHolder. The differences are its view ids, an R.color.f
 * strip in style 2, the R.string.K subtitle in style 4, and no extra margin for the inner
 * StorageManageView in style 4. Styles 1, 2 and 4 end by adding a strip view at the bottom of
 * container. Style 3 restyles container and the subtitle and returns.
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
import com.welrovan.sidebar.view.StorageManageView;

public final class StorageManageHolder extends RecyclerView.ViewHolder {

    /**
     * Computed once in the constructor from the display metrics; nothing in this class updates it
     * later.
     */
    public boolean isSmallScreen;
    public TextView titleView;
    public TextView subtitleView;
    private View rootView;
    private StorageManageView storageView;
    public RelativeLayout container;

    public StorageManageHolder(Context context, View inflate) {
        super(inflate);
        this.container = inflate.findViewById(R.id.aE);
        this.storageView = inflate.findViewById(R.id.aG);
        this.rootView = inflate;
        this.titleView = inflate.findViewById(R.id.aB);
        this.subtitleView = inflate.findViewById(R.id.aA);
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int densityDpi = displayMetrics.densityDpi;
        // This is the squared pixel width; the height gets squared in the sqrt call below.
        int width = displayMetrics.widthPixels * displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        // Screens with a diagonal of at most 4 inches count as small
        float diagonalPixels = (float) Math.sqrt(width + height * displayMetrics.heightPixels);
        // Example: 1080 by 1920 pixels at 480 dpi gives sqrt(1166400 + 3686400) ≈ 2202.9, and
        // 2202.9 / 480 ≈ 4.59 inches, so the flag is false. 320 by 480 at 160 dpi gives about
        // 576.9 / 160 ≈ 3.61, so it is true.
        if (diagonalPixels / densityDpi <= 4.0f) {
            this.isSmallScreen = true;
        } else {
            this.isSmallScreen = false;
        }
        // Styles outside 1 to 4 return at the style-4 check without changing the card.
        int bgStyle = SiderBarConfigActivity.getBgStyle(context);
        LayoutParams layoutParams;
        View view;
        if (bgStyle == 1) {
            this.subtitleView.setVisibility(View.GONE);
            // -1 is the color int 0xFFFFFFFF, opaque white.
            this.titleView.setTextColor(-1);
            layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int) context.getResources()
                    .getDimension(R.dimen.f));
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            // The style 1 strip is inset on left and right; the style 2 strip spans the full
            // width.
            layoutParams.leftMargin = (int) context.getResources().getDimension(R.dimen.sidebar_card_strip_margin);
            layoutParams.rightMargin = (int) context.getResources().getDimension(R.dimen.sidebar_card_strip_margin);
            view = new View(context);
            view.setBackgroundColor(context.getResources().getColor(R.color.g));
        } else if (bgStyle == 2) {
            this.subtitleView.setVisibility(View.VISIBLE);
            this.titleView.setTextColor(context.getResources().getColor(R.color.l));
            layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int) context.getResources()
                    .getDimension(R.dimen.e));
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            view = new View(context);
            view.setBackgroundColor(context.getResources().getColor(R.color.f));
        } else {
            if (bgStyle == 3) {
                this.titleView.setTextColor(context.getResources().getColor(R.color.s));
                this.container.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.sidebar_card_bg_style3));
                MarginLayoutParams marginLayoutParams = (MarginLayoutParams) this.container.getLayoutParams();
                // The container margins of 20 and the subtitle side margins of 250 are raw pixels,
                // not dp, so they look different across densities.
                marginLayoutParams.leftMargin = 20;
                marginLayoutParams.rightMargin = 20;
                marginLayoutParams.bottomMargin = 20;
                this.subtitleView.setVisibility(View.VISIBLE);
                this.subtitleView.setTextColor(context.getResources().getColor(R.color.u));
                this.subtitleView
                        .setBackgroundDrawable(context.getResources().getDrawable(R.drawable.sidebar_card_subtitle_bg));
                MarginLayoutParams subtitleMargins = (MarginLayoutParams) this.subtitleView
                        .getLayoutParams();
                subtitleMargins.leftMargin = 250;
                subtitleMargins.rightMargin = 250;
                this.subtitleView.setPadding(0, 10, 0, 10);
                // Returning here skips addView, so style 3 cards get no strip.
                return;
            }
            if (bgStyle != 4) return;
            this.titleView.setVisibility(View.GONE);
            // This cast and the subtitle cast below need container's params to carry margins and
            // subtitleView to sit in a RelativeLayout; otherwise they throw ClassCastException.
            MarginLayoutParams marginLayoutParams = (MarginLayoutParams) this.container
                    .getLayoutParams();
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            marginLayoutParams.leftMargin = ViewUtils.dpToPx(10.0f, metrics);
            marginLayoutParams.rightMargin = ViewUtils.dpToPx(10.0f, metrics);
            marginLayoutParams.bottomMargin = ViewUtils.dpToPx(10.0f, metrics);
            // The subtitle is colored, given text and sized to 125 by 32 dp below, but is left
            // GONE in this method.
            this.subtitleView.setVisibility(View.GONE);
            this.subtitleView.setTextColor(context.getResources().getColor(R.color.q));
            // The size follows the font size setting.
            this.subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0f);
            this.subtitleView.setText(context.getResources().getText(R.string.K));
            this.subtitleView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.sidebar_card_subtitle_bg_style4));
            LayoutParams subtitleParams = (LayoutParams) this.subtitleView.getLayoutParams();
            subtitleParams.bottomMargin = ViewUtils.dpToPx(15.0f, metrics);
            subtitleParams.width = ViewUtils.dpToPx(125.0f, metrics);
            subtitleParams.height = ViewUtils.dpToPx(32.0f, metrics);
            this.subtitleView.setLayoutParams(subtitleParams);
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
        this.container.addView(view, layoutParams);
    }

    public final StorageManageView getStorageView() {
        StorageManageView storageManageView = null;
        if (this.storageView != null) {
            storageManageView = this.storageView;
        }
        return storageManageView;
    }

    /**
     * Hiding sets GONE and a 0 by 0 size so the row leaves no gap; showing restores wrap-content
     * height and full width. This needs RecyclerView.LayoutParams already on itemView.
     */
    public final void setItemVisible(boolean z) {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) this.itemView
                .getLayoutParams();
        if (z) {
            layoutParams.height = RecyclerView.LayoutParams.WRAP_CONTENT;
            layoutParams.width = RecyclerView.LayoutParams.MATCH_PARENT;
            this.itemView.setVisibility(View.VISIBLE);
        } else {
            this.itemView.setVisibility(View.GONE);
            layoutParams.height = 0;
            layoutParams.width = 0;
        }
        this.itemView.setLayoutParams(layoutParams);
    }

    /**
     * Returns the same view as itemView, stored from the constructor.
     */
    public final View getContentView() {
        return this.rootView;
    }
}
