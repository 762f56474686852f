/*
 * On a tap on an ad row, inflates a full-size ad overlay and fills it with the holder's ad. It
 * then adds the overlay to the holder's parent group and hands it to the ad object. The overlay's
 * content layout is passed to an AdTouchListener.
 */
package com.welrovan.sidebar.holder;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.charging.views.FacebookAdRecommendView;
import com.welrovan.sidebar.R;

final class AdClickListener implements View.OnClickListener {
  final AdViewHolder holder;

  AdClickListener(AdViewHolder holder) {
      this.holder = holder;
  }

  @Override
  public void onClick(View v) {
      FacebookAdRecommendView adView = (FacebookAdRecommendView) LayoutInflater
              .from(holder.container.getContext()).inflate(R.layout.sidebar_ad_overlay, holder.parent, false);
      adView.setNativeAd(holder.ad, holder.container.getContext());
      LinearLayout contentLayout = (LinearLayout) adView
              .findViewById(R.id.A);
      adView.setShowType(1);
      // The cast assumes the parent builds FrameLayout params.
      FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) adView.getLayoutParams();
      layoutParams.gravity = Gravity.CENTER;
      layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
      layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
      adView.setBackgroundColor(holder.parent.getResources().getColor(R.color.e));
      holder.parent.addView(adView, layoutParams);
      holder.ad.a(adView);
      adView.setOnTouchListener(new AdTouchListener(this,
              contentLayout));
  }
}
