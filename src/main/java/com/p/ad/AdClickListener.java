/*
 * Reports clicks on a CloudTech native ad shown by ClearAdDialogActivity, choosing the analytics
 * events by the mode the activity is in.
 */
package com.p.ad;

import android.text.TextUtils;

import com.charging.model.MobiOfferService;
import com.cloudtech.ads.core.CTNative;
import com.cloudtech.ads.core.MultiAdsEventListener;
import com.lib.ch.ChargingVersionService;
import com.p.launcher.util.MobclickAgentEvent;

final class AdClickListener extends MultiAdsEventListener {
    final ClearAdDialogActivity activity;

    AdClickListener(final ClearAdDialogActivity clearAdDialogActivity) {
        this.activity = clearAdDialogActivity;
    }

    @Override
    public final void onAdviewClicked(CTNative ad) {
        super.onAdviewClicked(ad);
        // The activity's flags pick one branch: onlyAd wins over chargingAd, and with neither set
        // the click counts as a boost ad. Each branch reports the click to MobiOfferService under
        // its own placement name: pro_popup, charging_popup or boost.
        if (this.activity.onlyAd) {
            ChargingVersionService.savePopupAdClick(this.activity.getApplicationContext());
            // The placement event is skipped when popupParam is null or empty, but the click is
            // still saved and reported.
            if (!TextUtils.isEmpty(this.activity.popupParam)) {
                MobclickAgentEvent.onEvent(this.activity.getApplicationContext(), "ad_popup_ad_click_para", this.activity.popupParam);
            }
            MobiOfferService.reportAdAction(this.activity.getApplicationContext(), "", "pro_popup", "", "yeah_sdk", "yeah_sdk_click");
        } else if (this.activity.chargingAd) {
            com.b.a.b.b(this.activity.getApplicationContext(), "ad_unlock_enter_launcher_click");
            MobiOfferService.reportAdAction(this.activity.getApplicationContext(), "", "charging_popup", "", "yeah_sdk", "yeah_sdk_click");
        } else {
            MobclickAgentEvent.onEvent(this.activity.getApplicationContext(), "ad_boost_click_para", "yeah");
            MobiOfferService.reportAdAction(this.activity.getApplicationContext(), "", "boost", "", "yeah_sdk", "yeah_sdk_click");
        }
    }
}
