/*
 * Click handler for a suggested-app offer icon. It logs two analytics events, then opens the offer
 * according to infoType. Types 104 and 107 build a market URL, each with its own builder and tag,
 * and pass it to OfferUtils.openOffer with the campaign, both sources, the package and the
 * placement. Every other type opens a built URL directly and reports the click action itself.
 * Last, the package click is recorded with the flashlight controller.
 */
package com.p.launcher.allapps.horizontal;

import android.view.View;

import com.charging.controller.FlashlightController;
import com.charging.model.MobiOfferService;
import com.charging.util.OfferUtils;
import com.p.launcher.SuggestAppInfo;
import com.p.launcher.util.MobclickAgentEvent;

final class OfferIconClickListener implements View.OnClickListener {
    final AppsCustomizePagedView owner;
    final SuggestAppInfo suggestAppInfo;

    OfferIconClickListener(AppsCustomizePagedView appsCustomizePagedView, SuggestAppInfo suggestAppInfo) {
        this.owner = appsCustomizePagedView;
        this.suggestAppInfo = suggestAppInfo;
    }

    @Override
    public final void onClick(View v) {
        MobclickAgentEvent.onEvent(this.owner.mLauncher, "newad_recent_click_icon_para", "our");
        MobclickAgentEvent.onEvent(this.owner.mLauncher, "ad_recent_click_para", "our");
        // Types 104 and 107 differ only in the URL builder and tag, and their openOffer calls are
        // identical.
        if (this.suggestAppInfo.infoType == 104) {
            String marketUrl = MobiOfferService.buildUrl(this.owner.mLauncher, this.suggestAppInfo.mMarketUrl, "ypidplr");
            OfferUtils.openOffer(this.owner.mLauncher, marketUrl, this.suggestAppInfo.campId, this.suggestAppInfo.mOfferSource, MobiOfferService.getOfferSource(this.owner.mLauncher), this.suggestAppInfo.mPkgName, "recent");
        } else if (this.suggestAppInfo.infoType == 107) {
            String marketUrl = MobiOfferService.buildPidUrl(this.owner.mLauncher, this.suggestAppInfo.mMarketUrl, "pidplr");
            OfferUtils.openOffer(this.owner.mLauncher, marketUrl, this.suggestAppInfo.campId, this.suggestAppInfo.mOfferSource, MobiOfferService.getOfferSource(this.owner.mLauncher), this.suggestAppInfo.mPkgName, "recent");
        } else {
            String url = MobiOfferService.buildMPidUrl(this.owner.mLauncher, this.suggestAppInfo.mMarketUrl, "mpidplr");
            MobiOfferService.openUrl(this.owner.mLauncher, url);
            MobiOfferService.reportClickAction(this.owner.mLauncher, this.suggestAppInfo.campId, "recent", this.suggestAppInfo.mPkgName, this.suggestAppInfo.mOfferSource, "manual_direct_url");
        }
        // This runs after every branch, so the package click is recorded however the offer was
        // opened.
        FlashlightController.getInstance(this.owner.mLauncher).recordAppClick(this.suggestAppInfo.mPkgName);
    }
}
