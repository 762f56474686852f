/*
 * Builds the cleanup card row around a CleanupToolView and styles it once, at construction, for
 * the background style read from SiderBarConfigActivity. Styles 1, 2 and 4 append a full-width
 * strip view to the card container. Style 3 swaps in a card background with margins, and style 4
 * also hides the title. Any other style leaves the inflated layout as it is. setItemVisible lets
 * the list collapse the row without removing it.
 */
package com.welrovan.sidebar.holder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrovan.sidebar.R;
import com.welrovan.sidebar.SiderBarConfigActivity;
import com.welrovan.sidebar.utils.ViewUtils;
import com.welrovan.sidebar.view.CleanupToolView;

public final class CleanupViewHolder extends RecyclerView.ViewHolder {
	private View rootView;
	public TextView title = null;
	private LinearLayout container;
	private CleanupToolView cleanupTool;

	public CleanupViewHolder(Context context, View itemView) {
		super(itemView);
		rootView = itemView;
		container = ((LinearLayout) itemView.findViewById(R.id.Q));
		cleanupTool = ((CleanupToolView) itemView.findViewById(R.id.y));
		title = ((TextView) itemView.findViewById(R.id.P));
		int style = SiderBarConfigActivity.getBgStyle(context);
		// Style 1 sets the title to white (-1 is 0xFFFFFFFF) and adds a strip inset on both sides
		// by sidebar_card_strip_margin.
		if (style == 1) {
			title.setTextColor(-1);
			LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					(int) context.getResources().getDimension(R.dimen.f));
			lparams.leftMargin = ((int) context.getResources().getDimension(R.dimen.sidebar_card_strip_margin));
			lparams.rightMargin = ((int) context.getResources().getDimension(R.dimen.sidebar_card_strip_margin));
			View sline = new View(context);
			sline.setBackgroundColor(context.getResources().getColor(R.color.g));
			container.addView(sline, lparams);
		} else if (style == 2) {
			title.setTextColor(context.getResources().getColor(R.color.l));
			LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					(int) context.getResources().getDimension(R.dimen.e));
			View sline = new View(context);
			sline.setBackgroundColor(context.getResources().getColor(R.color.sidebar_card_strip));
			container.addView(sline, lparams);
		} else if (style == 3) {
			title.setTextColor(context.getResources().getColor(R.color.s));
			Drawable bgDrawable = context.getResources().getDrawable(R.drawable.sidebar_card_bg_style3);
			container.setBackgroundDrawable(bgDrawable);
			ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
			// These margins are raw pixels, unlike the dp-converted values in style 4.
			lp.leftMargin = 20;
			lp.rightMargin = 20;
			lp.bottomMargin = 20;
		} else if (style == 4) {
			title.setVisibility(View.GONE);

			// Style 4 converts its dp margins with the screen's display metrics: 20 dp above and
			// below the tool, 10 dp on the container's sides, and zero on its top and bottom.
			DisplayMetrics dm = context.getResources()
					.getDisplayMetrics();
			ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) cleanupTool
					.getLayoutParams();
			lp.topMargin = ViewUtils.dpToPx(20, dm);
			lp.bottomMargin = ViewUtils.dpToPx(20, dm);
			ViewGroup.MarginLayoutParams clp = (ViewGroup.MarginLayoutParams) container
					.getLayoutParams();
			clp.leftMargin = ViewUtils.dpToPx(10, dm);
			clp.rightMargin = ViewUtils.dpToPx(10, dm);
			clp.bottomMargin = ViewUtils.dpToPx(0, dm);
			clp.topMargin = ViewUtils.dpToPx(0, dm);

			LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					(int) context.getResources().getDimension(R.dimen.f));
			View sline = new View(context);
			int c = ViewUtils.getCustomColor(context);
			// With a custom color set (anything but -1), the strip color is mixed from it and the
			// default strip color through ViewUtils.mixColor; otherwise the default is used.
			if (c != -1) {
				sline.setBackgroundColor(ViewUtils.mixColor(c,
						context.getResources().getColor(R.color.g)));
			} else {
				sline.setBackgroundColor(context.getResources()
						.getColor(R.color.g));
			}
			container.addView(sline, lparams);
		}
	}

	public final CleanupToolView getCleanupTool() {
		return cleanupTool == null ? null : cleanupTool;
	}

	/**
	 * Hiding sets the row to GONE and zeroes its width and height so it takes no space. Showing
	 * restores WRAP_CONTENT height and MATCH_PARENT width. setLayoutParams runs in both cases so
	 * the new size takes effect in the next layout.
	 */
	public final void setItemVisible(boolean visible) {
		RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
		if (visible) {
			params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			params.width = ViewGroup.LayoutParams.MATCH_PARENT;
			itemView.setVisibility(View.VISIBLE);
		} else {
			itemView.setVisibility(View.GONE);
			params.height = 0;
			params.width = 0;
		}
		itemView.setLayoutParams(params);
	}
}
