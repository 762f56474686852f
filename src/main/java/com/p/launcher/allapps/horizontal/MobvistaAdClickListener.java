package com.p.launcher.allapps.horizontal;

import android.view.View;

import com.charging.model.MobiOfferService;
import com.p.ad.NativeAdView;
import com.p.launcher.util.MobclickAgentEvent;

/**
 * Close handler for the Mobvista ad view; it removes the view and logs the click.
 */
final class MobvistaAdClickListener implements View.OnClickListener {
    final MobvistaAdIconClickListener this$1;
    final NativeAdView val$fbAdContainer;

    MobvistaAdClickListener(MobvistaAdIconClickListener parent, NativeAdView nativeAdView) {
        this.this$1 = parent;
        this.val$fbAdContainer = nativeAdView;
    }

    @Override
    public final void onClick(View v) {
        MobclickAgentEvent.onEvent(this.this$1.this$0.mLauncher, "ad_recent_click_para", "mobvista");
        // The view is removed before the events are logged and the click reported.
        this.this$1.this$0.mLauncher.getDragLayer().removeView(this.val$fbAdContainer);
        MobclickAgentEvent.onEvent(this.this$1.this$0.mLauncher, "mobvista_drawer_recent_action_para", "click");
        MobiOfferService.reportClickAction(this.this$1.this$0.mLauncher, "", "recent", "", "mobvista", "mobvista_sdk_click");
    }
}
