/*
 * Tap handler that shows a full-screen native ad view for a captured campaign. It does nothing
 * unless the loader singleton currently returns a native handler. Otherwise it logs the tap,
 * inflates the recommend layout, attaches it at full size to the drag layer, binds the campaign,
 * and sets MobvistaAdClickListener for clicks. After rendering, it registers the content container
 * with the handler and adds MobvistaAdOutsideTouchListener for dismissal. Key events on the ad
 * view go to the owning paged view.
 */
package com.p.launcher.allapps.horizontal;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.charging.model.MobiOfferService;
import com.welrovan.plauncher.R;
import com.mobvista.msdk.out.Campaign;
import com.mobvista.msdk.out.MvNativeHandler;
import com.p.ad.TertiaryNativeAdLoader;
import com.p.ad.NativeAdView;
import com.p.launcher.PagedView;
import com.p.launcher.util.MobclickAgentEvent;

final class MobvistaAdIconClickListener implements View.OnClickListener {
    final Campaign ad;
    final AppsCustomizePagedView owner;

    MobvistaAdIconClickListener(AppsCustomizePagedView appsCustomizePagedView, Campaign campaign) {
        this.owner = appsCustomizePagedView;
        this.ad = campaign;
    }

    @Override
    public final void onClick(View v) {
        MvNativeHandler nativeHandler = TertiaryNativeAdLoader.getInstance(this.owner.mLauncher).getNativeHandler();
        // With a null handler there is no logging and no view is shown, so the tap has no effect.
        if (nativeHandler != null) {
            MobclickAgentEvent.onEvent(this.owner.mLauncher, "newad_recent_click_icon_para", "mobvista");
            MobiOfferService.reportClick(this.owner.mLauncher, "", "recent", "", "mobvista");
            NativeAdView nativeAdRecommendView = (NativeAdView) LayoutInflater.from(this.owner.mLauncher).inflate(R.layout.native_ad_recommend, null);
            LinearLayout layout = nativeAdRecommendView.findViewById(R.id.fb_recommend_container);
            nativeAdRecommendView.setLayoutParams(new PagedView.LayoutParams(PagedView.LayoutParams.MATCH_PARENT, PagedView.LayoutParams.MATCH_PARENT));
            this.owner.mLauncher.getDragLayer().addView(nativeAdRecommendView);
            nativeAdRecommendView.setCampaign(this.ad);
            nativeAdRecommendView.setAdListener(new MobvistaAdClickListener(this, nativeAdRecommendView));
            nativeAdRecommendView.render();
            // Registration comes after render and uses the same container that the outside-touch
            // listener hit-tests.
            nativeHandler.registerView(layout, this.ad);
            nativeAdRecommendView.setOnTouchListener(new MobvistaAdOutsideTouchListener(this, layout, nativeAdRecommendView));
            nativeAdRecommendView.setOnKeyListener(this.owner);
        }
    }
}
