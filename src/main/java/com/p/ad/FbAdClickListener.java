/*
 * Reports a click on a Facebook native ad in ClearAdDialogActivity. It logs which part of the ad
 * view was tapped, then the placement. It then asks the matching ad manager to load a new ad to
 * replace the one just used.
 */
package com.p.ad;

import android.text.TextUtils;
import android.view.View;

import com.charging.boost.BoostAdManager;
import com.charging.model.MobiOfferService;
import com.welrovan.plauncher.R;
import com.lib.ch.ChargingVersionService;
import com.p.launcher.util.MobclickAgentEvent;

final class FbAdClickListener implements View.OnClickListener {
    final ClearAdDialogActivity activity;

    FbAdClickListener(final ClearAdDialogActivity clearAdDialogActivity) {
        this.activity = clearAdDialogActivity;
    }

    @Override
    public final void onClick(final View v) {
        // Views not listed in the switch log "unknown", and both call-to-action buttons count as
        // cta.
        String clickedPart = "unknown";
        switch (v.getId()) {
            case R.id.cover_image:
                clickedPart = "bigpic";
                break;
            case R.id.fb_detail_icon:
                clickedPart = "logo";
                break;
            case R.id.fb_ad_title:
                clickedPart = "title";
                break;
            case R.id.fb_ad_action_call:
            case R.id.fb_ad_action_call_small:
                clickedPart = "cta";
                break;
            case R.id.fb_ad_summary_textview:
                clickedPart = "desc";
                break;
            case R.id.fb_ad_summary_textview_1:
                clickedPart = "desc1";
                break;
            case R.id.fb_ad_summary_textview_2:
                clickedPart = "desc2";
                break;
        }
        // These two events are sent for every click, before the mode branch.
        MobclickAgentEvent.onEvent(this.activity.getApplicationContext(), "new_pop_fb_click_view_para", clickedPart);
        MobclickAgentEvent.onEvent(this.activity.getApplicationContext(), "new_pop_ad_click_channel_para", "fb");
        // Branch order matches AdClickListener: onlyAd first, then chargingAd, then boost. Both
        // popup modes refresh the shared FbPopupAdManager singleton, which starts a request only
        // if no ad is loaded or loading. The boost mode refreshes BoostAdManager instead.
        if (this.activity.onlyAd) {
            FbPopupAdManager instance = FbPopupAdManager.getInstance(this.activity.getApplicationContext());
            instance.refresh(this.activity.getApplicationContext());
            ChargingVersionService.savePopupAdClick(this.activity.getApplicationContext());
            if (!TextUtils.isEmpty(this.activity.popupParam)) {
                MobclickAgentEvent.onEvent(this.activity.getApplicationContext(), "new_pop_fb_click_place_para", this.activity.popupParam);
            }
            MobiOfferService.reportAdAction(this.activity.getApplicationContext(), "", "pro_popup", "", "fb", "fb_sdk_click");
        } else if (this.activity.chargingAd) {
            FbPopupAdManager instance = FbPopupAdManager.getInstance(this.activity.getApplicationContext());
            instance.refresh(activity.getApplicationContext());
            // The charging placement always logs the fixed value enter_launcher rather than
            // popupParam.
            MobclickAgentEvent.onEvent(this.activity.getApplicationContext(), "new_pop_fb_click_place_para", "enter_launcher");
            MobiOfferService.reportAdAction(this.activity.getApplicationContext(), "", "charging_popup", "", "fb", "fb_sdk_click");
        } else {
            BoostAdManager.getInstance(this.activity.getApplicationContext()).refresh();
            MobclickAgentEvent.onEvent(this.activity.getApplicationContext(), "new_pop_fb_click_place_para", "boost");
            MobiOfferService.reportAdAction(this.activity.getApplicationContext(), "", "boost", "", "fb", "fb_sdk_click");
        }
    }
}
