/*
 * Multi-ad event listener passed to the ad loader. On an ad view click, it keeps the base
 * behaviour through super, then logs a click event and reports the click action to the offer
 * service.
 */
package com.p.launcher.allapps.horizontal;

import com.charging.model.MobiOfferService;
import com.cloudtech.ads.core.CTNative;
import com.cloudtech.ads.core.MultiAdsEventListener;
import com.p.launcher.util.MobclickAgentEvent;

final class YeahAdClickReporter extends MultiAdsEventListener {
    final YeahAdIconClickListener parent;

    YeahAdClickReporter(YeahAdIconClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onAdviewClicked(CTNative adObj) {
        super.onAdviewClicked(adObj);
        MobclickAgentEvent.onEvent(this.parent.owner.mLauncher, "ad_recent_click_para", "yeah");
        MobiOfferService.reportClickAction(this.parent.owner.mLauncher, "", "recent", "", "yeah_sdk", "yeah_sdk_click");
    }
}
