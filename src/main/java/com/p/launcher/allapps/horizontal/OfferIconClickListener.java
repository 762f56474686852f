package com.p.launcher.allapps.horizontal;

import android.view.View;

import com.charging.controller.FlashlightController;
import com.charging.model.MobiOfferService;
import com.charging.util.OfferUtils;
import com.p.launcher.SuggestAppInfo;
import com.p.launcher.util.MobclickAgentEvent;

/**
 * Click handler for a suggested app icon; it logs the click, opens the offer and records the
 * package.
 */
final class OfferIconClickListener implements View.OnClickListener {
    final AppsCustomizePagedView this$0;
    final SuggestAppInfo val$suggestAppInfo;

    OfferIconClickListener(AppsCustomizePagedView appsCustomizePagedView, SuggestAppInfo suggestAppInfo) {
        this.this$0 = appsCustomizePagedView;
        this.val$suggestAppInfo = suggestAppInfo;
    }

    @Override
    public final void onClick(View v) {
        // Both analytics events are sent on every click, whichever branch runs below.
        MobclickAgentEvent.onEvent(this.this$0.mLauncher, "newad_recent_click_icon_para", "our");
        MobclickAgentEvent.onEvent(this.this$0.mLauncher, "ad_recent_click_para", "our");
        // Type 104 builds its link with buildUrl, type 107 with buildPidUrl, and any other type
        // with buildMPidUrl.
        if (this.val$suggestAppInfo.infoType == 104) {
            String marketUrl = MobiOfferService.buildUrl(this.this$0.mLauncher, this.val$suggestAppInfo.mMarketUrl, "ypidplr");
            OfferUtils.openOffer(this.this$0.mLauncher, marketUrl, this.val$suggestAppInfo.campId, this.val$suggestAppInfo.mOfferSource, MobiOfferService.getOfferSource(this.this$0.mLauncher), this.val$suggestAppInfo.mPkgName, "recent");
        } else if (this.val$suggestAppInfo.infoType == 107) {
            String marketUrl = MobiOfferService.buildPidUrl(this.this$0.mLauncher, this.val$suggestAppInfo.mMarketUrl, "pidplr");
            OfferUtils.openOffer(this.this$0.mLauncher, marketUrl, this.val$suggestAppInfo.campId, this.val$suggestAppInfo.mOfferSource, MobiOfferService.getOfferSource(this.this$0.mLauncher), this.val$suggestAppInfo.mPkgName, "recent");
        } else {
            String url = MobiOfferService.buildMPidUrl(this.this$0.mLauncher, this.val$suggestAppInfo.mMarketUrl, "mpidplr");
            MobiOfferService.openUrl(this.this$0.mLauncher, url);
            MobiOfferService.reportClickAction(this.this$0.mLauncher, this.val$suggestAppInfo.campId, "recent", this.val$suggestAppInfo.mPkgName, this.val$suggestAppInfo.mOfferSource, "manual_direct_url");
        }
        // Runs after every branch, so the package is recorded whatever kind of link was opened.
        FlashlightController.getInstance(this.this$0.mLauncher).recordAppClick(this.val$suggestAppInfo.mPkgName);
    }
}
