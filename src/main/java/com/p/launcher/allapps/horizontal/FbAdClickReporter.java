/*
 * Click listener set as the ad listener on the full-size ad view. On each click it logs two
 * analytics events and reports a click action to the offer service, reaching the launcher through
 * the parent's owner.
 */
package com.p.launcher.allapps.horizontal;

import android.view.View;

import com.charging.model.MobiOfferService;
import com.p.launcher.util.MobclickAgentEvent;

final class FbAdClickReporter implements View.OnClickListener {
    final FbAdIconClickListener parent;

    FbAdClickReporter(FbAdIconClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(View v) {
        MobclickAgentEvent.onEvent(this.parent.owner.mLauncher, "ad_recent_click_para", "fb");
        MobclickAgentEvent.onEvent(this.parent.owner.mLauncher, "fbad_drawer_recent_action_para", "click");
        MobiOfferService.reportClickAction(this.parent.owner.mLauncher, "", "recent", "", "fb", "fb_sdk_click");
    }
}
