/*
 * Wraps a native ad recommendation view as a RecyclerView row and binds an ad object to it.
 */
package com.welrovan.sidebar.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.charging.views.FacebookAdRecommendView;
import com.facebook.ads.ab;

public final class AdRecommendViewHolder extends RecyclerView.ViewHolder {
	FacebookAdRecommendView adView;
	private ViewGroup parent;
	private Context context;

	public AdRecommendViewHolder(View itemView, ViewGroup parent) {
		super(itemView);
		adView = ((FacebookAdRecommendView) itemView);
		this.parent = parent;
		// With no parent, the context comes from the ad view itself, so binding works either way.
		if (this.parent == null) {
			context = adView.getContext();
		} else {
			context = this.parent.getContext();
		}
	}

	public static void prepare() {

	}

	public final void bindAd(ab ad) {
		adView.setNativeAd(ad, context);
		// Show type -1 is used here, against 1 for the tap overlay in AdClickListener.
		adView.setShowType(-1);
		ad.a(adView);
	}
}
