package com.p.launcher.allapps.horizontal;

import android.view.View;

import com.p.ad.NativeAdView;
import com.p.launcher.util.MobclickAgentEvent;

/**
 * Close-button handler that removes the full-screen native ad view.
 */
final class FbAdCloseListener implements View.OnClickListener {
    final FbAdIconClickListener this$1;
    final NativeAdView val$fbAdContainer;

    FbAdCloseListener(FbAdIconClickListener parent, NativeAdView nativeAdView) {
        this.this$1 = parent;
        this.val$fbAdContainer = nativeAdView;
    }

    @Override
    public final void onClick(View v) {
        // If removal throws, the click event is not logged and the exception is swallowed.
        try {
            this.this$1.this$0.mLauncher.getDragLayer().removeView(this.val$fbAdContainer);
            MobclickAgentEvent.onEvent(this.this$1.this$0.mLauncher, "fbad_drawer_recent_action_para", "click");
        } catch (Exception e) {
        }
    }
}
