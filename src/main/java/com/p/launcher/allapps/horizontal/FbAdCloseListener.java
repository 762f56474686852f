/*
 * Close-button handler for the full-size ad view: it removes that view from the launcher's drag
 * layer and then logs a click event.
 */
package com.p.launcher.allapps.horizontal;

import android.view.View;

import com.p.ad.NativeAdView;
import com.p.launcher.util.MobclickAgentEvent;

final class FbAdCloseListener implements View.OnClickListener {
    final FbAdIconClickListener parent;
    final NativeAdView adView;

    FbAdCloseListener(FbAdIconClickListener parent, NativeAdView nativeAdView) {
        this.parent = parent;
        this.adView = nativeAdView;
    }

    @Override
    public final void onClick(View v) {
        // An exception from the removal or the logging is swallowed; if the removal throws, the
        // event is never logged.
        try {
            this.parent.owner.mLauncher.getDragLayer().removeView(this.adView);
            MobclickAgentEvent.onEvent(this.parent.owner.mLauncher, "fbad_drawer_recent_action_para", "click");
        } catch (Exception e) {
        }
    }
}
