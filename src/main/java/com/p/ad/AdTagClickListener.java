/*
 * Handles taps on a view tagged with an AdBean. It logs the tap, then routes by ad type: either
 * through OfferClickUtil, or by opening the market URL directly and reporting the action itself.
 */
package com.p.ad;

import android.view.View;

import com.charging.model.AdBean;
import com.charging.model.MobiOfferService;
import com.charging.util.EventLogger;
import com.charging.util.OfferClickUtil;

final class AdTagClickListener implements View.OnClickListener {
    final ClearAdDialogActivity activity;

    AdTagClickListener(final ClearAdDialogActivity clearAdDialogActivity) {
        this.activity = clearAdDialogActivity;
    }

    @Override
    public final void onClick(final View v) {
        // Precondition: the clicked view's tag is the AdBean bound to it; without a tag, reading
        // pidHead throws NullPointerException.
        final AdBean kkAdBean = (AdBean) v.getTag();
        EventLogger.logEvent(this.activity, "kkad_user_click", kkAdBean.pidHead);
        // Types 6 and 8 differ only in how the pid parameter is added (appendYPidParam with
        // ypidplb versus appendPidParam with pidplb). Both then pass the click to OfferClickUtil
        // with placement boost.
        if (kkAdBean.adType == 6) {
            final String clickUrl = MobiOfferService.appendYPidParam(this.activity, kkAdBean.marketUrl, "ypidplb");
            OfferClickUtil.handleClick(this.activity, clickUrl, kkAdBean.campId + "", kkAdBean.offerSource, MobiOfferService.getDeviceInfo(this.activity), kkAdBean.pkgName, "boost");
        } else if (kkAdBean.adType == 8) {
            final String pidTag = kkAdBean.pidHead + "pidplb";
            final String clickUrl = MobiOfferService.appendPidParam(this.activity.getApplicationContext(), kkAdBean.marketUrl, "pidplb");
            OfferClickUtil.handleClick(this.activity, clickUrl, kkAdBean.campId + "", kkAdBean.offerSource, MobiOfferService.getDeviceInfo(this.activity), kkAdBean.pkgName, "boost");
        } else {
            // Any other type opens the URL with the mpidplb parameter and reports the action as
            // manual_direct_url.
            final String clickUrl = MobiOfferService.appendMPidParam(this.activity, kkAdBean.marketUrl, "mpidplb");
            MobiOfferService.openUrl(this.activity.getApplicationContext(), clickUrl);
            MobiOfferService.reportAdAction(this.activity, kkAdBean.campId + "", "boost", kkAdBean.pkgName, kkAdBean.offerSource, "manual_direct_url");
        }
    }
}
