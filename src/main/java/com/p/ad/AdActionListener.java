/*
 * Logs each Facebook ad click in ClearAdDialogActivity to analytics as the value "click", using
 * the activity's application context.
 */
package com.p.ad;

import com.p.launcher.util.MobclickAgentEvent;

final class AdActionListener implements AdClickCallback {
    final ClearAdDialogActivity activity;

    AdActionListener(final ClearAdDialogActivity clearAdDialogActivity) {
        this.activity = clearAdDialogActivity;
    }

    @Override
    public final void onAdClick() {
        MobclickAgentEvent.onEvent(this.activity.getApplicationContext(), "fbad_booster_action_para", "click");
    }
}
