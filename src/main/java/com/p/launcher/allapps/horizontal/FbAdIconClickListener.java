/*
 * Opens a full-screen native ad when its icon is tapped. A click logs analytics and a click
 * report, inflates the recommend layout, and adds it at full size to the launcher's drag layer
 * before binding the captured ad. It then wires three helpers: FbAdCloseListener on the close
 * button, FbAdClickReporter as the ad click listener, and FbAdOutsideTouchListener to dismiss the
 * ad on a touch outside the content container. Key events on the ad view go to the owning paged
 * view.
 */
package com.p.launcher.allapps.horizontal;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.charging.model.MobiOfferService;
import com.facebook.ads.ab;
import com.welrovan.plauncher.R;
import com.p.ad.NativeAdView;
import com.p.launcher.PagedView;
import com.p.launcher.Utilities;
import com.p.launcher.util.MobclickAgentEvent;

final class FbAdIconClickListener implements View.OnClickListener {
    final ab ad;
    final AppsCustomizePagedView owner;

    FbAdIconClickListener(AppsCustomizePagedView appsCustomizePagedView, ab ad) {
        this.owner = appsCustomizePagedView;
        this.ad = ad;
    }

    @Override
    public final void onClick(View v) {
        MobclickAgentEvent.onEvent(this.owner.mLauncher, "newad_recent_click_icon_para", "fb");
        MobclickAgentEvent.onEvent(this.owner.mLauncher, "ad_recent_show_big_pic", "fb");
        MobiOfferService.reportClick(this.owner.mLauncher, "", "recent", "", "fb");
        NativeAdView fbAdContainer = (NativeAdView) LayoutInflater.from(this.owner.mLauncher).inflate(R.layout.native_ad_recommend, null);
        LinearLayout layout = fbAdContainer.findViewById(R.id.fb_recommend_container);
        fbAdContainer.setLayoutParams(new PagedView.LayoutParams(PagedView.LayoutParams.MATCH_PARENT, PagedView.LayoutParams.MATCH_PARENT));
        this.owner.mLauncher.getDragLayer().addView(fbAdContainer);
        fbAdContainer.setNativeAd(this.ad);
        // The corner radius is 40 dp converted to pixels using the current display density.
        fbAdContainer.setCornerRadius(Utilities.pxFromDp(40.0f, this.owner.getResources().getDisplayMetrics()));
        View btnClose = fbAdContainer.findViewById(R.id.close);
        btnClose.setVisibility(View.VISIBLE);
        // The close button is made visible here because this is the path that offers closing
        // through it.
        btnClose.setOnClickListener(new FbAdCloseListener(this, fbAdContainer));
        fbAdContainer.setAdListener(new FbAdClickReporter(this));
        fbAdContainer.render();
        fbAdContainer.setOnTouchListener(new FbAdOutsideTouchListener(this, layout, fbAdContainer));
        fbAdContainer.setOnKeyListener(this.owner);
    }
}
