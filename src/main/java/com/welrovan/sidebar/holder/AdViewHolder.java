/*
 * Shows one native ad as a list row: a title, body text, and an icon loaded with Picasso and
 * badged by AdBitmapCallback. The row stays hidden until the first bind with a non-null ad. Each
 * bind to a new ad object sizes the icon load to the current icon size and plays a bounce-scale
 * animation on the icon. It also installs an AdClickListener that opens the ad overlay in the
 * parent view.
 */
package com.welrovan.sidebar.holder;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.ab;
import com.squareup.picasso.Picasso;
import com.welrovan.sidebar.R;

public final class AdViewHolder extends RecyclerView.ViewHolder {
	RelativeLayout container;
	BitmapDrawable adBadge;
	Canvas canvas;
	ImageView iconView;
	/**
	 * Reused scratch rectangle. When the icon has no drawable, it keeps the bounds copied on an
	 * earlier bind, or stays empty on the first bind.
	 */
	Rect bounds;
	private TextView titleView;
	private TextView bodyView;
	ViewGroup parent;
	ab ad;

	public AdViewHolder(View itemView, ViewGroup parent) {
		super(itemView);
		bounds = new Rect();
		container = ((RelativeLayout) itemView);
		container.setVisibility(View.GONE);
		this.parent = parent;
		iconView = ((ImageView) container.findViewById(R.id.z));
		titleView = ((TextView) container.findViewById(R.id.C));
		bodyView = ((TextView) container.findViewById(R.id.B));
		// Without a parent there is no badge or canvas, so the bitmap callback shows the icon
		// without the badge.
		if (this.parent != null) {
			adBadge = ((BitmapDrawable) parent.getResources().getDrawable(R.drawable.sidebar_ad_badge));
			adBadge.setBounds(0, 0, adBadge.getBitmap().getWidth(), adBadge.getBitmap().getHeight());
			canvas = new Canvas();
		}
	}

	public final void bindAd(ab ad) {
		// Binding the same ad instance again, or null, changes nothing, so rebinds skip the reload
		// and the animation.
		if ((ad != null) && (ad != this.ad)) {
			if (container.getVisibility() != View.VISIBLE) {
				container.setVisibility(View.VISIBLE);
			}
			titleView.setText(ad.g());
			bodyView.setText(ad.i());
			String imageUrl = ad.e().a();
			Drawable drawable = iconView.getDrawable();
			if (drawable != null) {
				// The current icon's bounds give the target load size; with no icon yet, or empty
				// bounds, the R.dimen.sidebar_ad_icon_size square is used instead.
				drawable.copyBounds(bounds);
			}
			int width = bounds.width();
			int height = bounds.height();
			if ((width <= 0) || (height <= 0)) {
				width = container.getContext().getResources().getDimensionPixelOffset(R.dimen.sidebar_ad_icon_size);
				height = container.getContext().getResources().getDimensionPixelOffset(R.dimen.sidebar_ad_icon_size);
			}
			// With an empty image URL no load starts, and the icon keeps its current drawable.
			if (!TextUtils.isEmpty(imageUrl)) {
				Context context = container.getContext();
				Picasso.with(context).load(imageUrl).resize(width, height).into(new AdBitmapCallback(this));
			}
			this.ad = ad;
			ImageView icon = iconView;
			ObjectAnimator animatorX = ObjectAnimator.ofFloat(icon, "scaleX", new float[] { 1.0F, 1.2F, 1.0F });
			ObjectAnimator animatorY = ObjectAnimator.ofFloat(icon, "scaleY", new float[] { 1.0F, 1.2F, 1.0F });
			// The pivots come from the measured size, so before the first measure they are 0 and
			// the icon scales from its top-left corner. Integer division applies: a 97-pixel width
			// gives a pivot of 48.
			icon.setPivotX(icon.getMeasuredWidth() / 2);
			icon.setPivotY(icon.getMeasuredHeight() / 2);
			AnimatorSet set = new AnimatorSet();
			set.playTogether(animatorX, animatorY);
			set.setInterpolator(new BounceInterpolator());
			set.setDuration(1400L).start();
			container.setOnClickListener(new AdClickListener(this));
		}
	}
}
