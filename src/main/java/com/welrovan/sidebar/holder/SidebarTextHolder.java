/*
 * Builds the view holder for a sidebar text row with a title, subtitle, extra text, icon and two
 * divider views, all exposed for binding. Styling runs in two passes over the style value from
 * getBgStyle. The first pass colors the three texts and both dividers and, for styles 3 and 4,
 * sets side margins; the second pass sets the row background. In this holder, style 4 is the only
 * style that follows a custom color, and it gets no background from the second pass.
 */
package com.welrovan.sidebar.holder;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrovan.sidebar.R;
import com.welrovan.sidebar.SiderBarConfigActivity;
import com.welrovan.sidebar.utils.ViewUtils;

public final class SidebarTextHolder extends RecyclerView.ViewHolder {
    public LinearLayout container;
    public ImageView icon;
    public TextView titleText;
    public TextView subtitleText;
    public TextView extraText;
    public View topDivider;
    public View bottomDivider;

    public SidebarTextHolder(Context context, View view) {
        super(view);
        titleText = view.findViewById(R.id.text_holder_title);
        subtitleText = view.findViewById(R.id.text_holder_subtitle);
        icon = view.findViewById(R.id.text_holder_icon);
        extraText = view.findViewById(R.id.text_holder_extra);
        container = view.findViewById(R.id.text_holder_container);
        topDivider = view.findViewById(R.id.text_holder_top_divider);
        bottomDivider = view.findViewById(R.id.text_holder_bottom_divider);
        // sidebar theme style chosen in the settings
        int bgColor = SiderBarConfigActivity.getBgStyle(context);
        // Style 1 uses white for the title, the muted color for the subtitle, extra text and top
        // divider, and the primary color for the bottom divider.
        if (bgColor == 1) {
            titleText.setTextColor(Color.WHITE);
            subtitleText.setTextColor(context.getResources().getColor(R.color.sidebar_text_muted));
            extraText.setTextColor(context.getResources().getColor(R.color.sidebar_text_muted));
            topDivider.setBackgroundColor(context.getResources().getColor(R.color.sidebar_text_muted));
            bottomDivider.setBackgroundColor(context.getResources().getColor(R.color.sidebar_divider_primary));
        } else if (bgColor == 2) {
            titleText.setTextColor(context.getResources().getColor(R.color.sidebar_text_title));
            subtitleText.setTextColor(context.getResources().getColor(R.color.sidebar_text_secondary));
            extraText.setTextColor(context.getResources().getColor(R.color.sidebar_text_secondary));
            topDivider.setBackgroundColor(context.getResources().getColor(R.color.sidebar_text_secondary));
            bottomDivider.setBackgroundColor(context.getResources().getColor(R.color.sidebar_divider_secondary));
        } else if (bgColor == 3) {
            // Style 3 sets the card background here as well as in the second pass. It uses 20
            // raw-pixel side margins, where style 4 uses 10 dp.
            view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.sidebar_card_bg));
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            params.leftMargin = 20;
            params.rightMargin = 20;
            titleText.setTextColor(context.getResources().getColor(R.color.sidebar_text_title));
            subtitleText.setTextColor(context.getResources().getColor(R.color.sidebar_text_card));
            extraText.setTextColor(context.getResources().getColor(R.color.sidebar_text_card));
            topDivider.setBackgroundColor(context.getResources().getColor(R.color.sidebar_text_card));
            bottomDivider.setBackgroundColor(context.getResources().getColor(R.color.sidebar_divider_secondary));
        } else if (bgColor == 4) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // 10 dp is converted with the display metrics so the inset scales with density; the
            // margins go into the row's existing params object.
            params.leftMargin = ViewUtils.dpToPx(10.0F, dm);
            params.rightMargin = ViewUtils.dpToPx(10.0F, dm);
            // -1 when no custom color is set
            int colorTmp = ViewUtils.getCustomColor(context);
            // A custom color is applied as-is to the three texts and the top divider, while the
            // bottom divider gets that color blended with the primary divider color by
            // ViewUtils.blendColor.
            if (colorTmp != -1) {
                titleText.setTextColor(colorTmp);
                subtitleText.setTextColor(colorTmp);
                extraText.setTextColor(colorTmp);
                topDivider.setBackgroundColor(colorTmp);
                int divColor = ViewUtils.blendColor(colorTmp, context.getResources().getColor(R.color.sidebar_divider_primary));
                bottomDivider.setBackgroundColor(divColor);
            } else {
                // Without a custom color, every text and the top divider share the default text
                // color.
                titleText.setTextColor(context.getResources().getColor(R.color.sidebar_text_default));
                subtitleText.setTextColor(context.getResources().getColor(R.color.sidebar_text_default));
                extraText.setTextColor(context.getResources().getColor(R.color.sidebar_text_default));
                topDivider.setBackgroundColor(context.getResources().getColor(R.color.sidebar_text_default));
                bottomDivider.setBackgroundColor(context.getResources().getColor(R.color.sidebar_divider_primary));
            }
        }
        // Second pass: the background depends on the style, and style 4 and unknown styles keep
        // the background defined by the layout.
        if (bgColor == 1) {
            view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.sidebar_item_bg));
        } else if (bgColor == 2) {
            view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.sidebar_item_bg_alt));
        } else if (bgColor == 3) {
            view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.sidebar_card_bg));
        }
    }
}
