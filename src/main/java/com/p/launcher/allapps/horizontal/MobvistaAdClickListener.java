/*
 * Set by MobvistaAdIconClickListener as the ad listener on the full-size view it shows. The parent
 * link supplies the launcher used for both the removal and the reporting.
 */
package com.p.launcher.allapps.horizontal;

import android.view.View;

import com.charging.model.MobiOfferService;
import com.p.ad.NativeAdView;
import com.p.launcher.util.MobclickAgentEvent;

/**
 * Ad click handler for the Mobvista ad view; it removes the view and logs the click.
 */
final class MobvistaAdClickListener implements View.OnClickListener {
    final MobvistaAdIconClickListener parent;
    final NativeAdView adView;

    MobvistaAdClickListener(MobvistaAdIconClickListener parent, NativeAdView nativeAdView) {
        this.parent = parent;
        this.adView = nativeAdView;
    }

    @Override
    public final void onClick(View v) {
        MobclickAgentEvent.onEvent(this.parent.owner.mLauncher, "ad_recent_click_para", "mobvista");
        // Analytics is split around the removal: one event before it, then a second event and the
        // offer-service click report after it.
        this.parent.owner.mLauncher.getDragLayer().removeView(this.adView);
        MobclickAgentEvent.onEvent(this.parent.owner.mLauncher, "mobvista_drawer_recent_action_para", "click");
        MobiOfferService.reportClickAction(this.parent.owner.mLauncher, "", "recent", "", "mobvista", "mobvista_sdk_click");
    }
}
