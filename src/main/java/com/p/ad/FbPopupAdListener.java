/*
 * Receives the result of FbPopupAdManager's ad request and moves the manager's state to ERROR or
 * LOADED.
 */
package com.p.ad;

import android.content.Context;
import android.util.Log;

import com.charging.util.EventLogger;
import com.facebook.ads.av;

final class FbPopupAdListener implements av {
    final Context context;
    final FbPopupAdManager manager;

    FbPopupAdListener(final FbPopupAdManager kkFacebookAdManager, final Context context) {
        this.manager = kkFacebookAdManager;
        this.context = context;
    }

    @Override
    public final void onAdError(final com.facebook.ads.h adError) {
        Log.e(FbPopupAdManager.TAG, "onAdError charigng popup " + adError.b());
        this.manager.state = FbPopupState.ERROR;
        // Logs the error code under the same event key that a success logs as succ.
        EventLogger.logEvent(this.context, "new_pop_fb_req_enterpid_respone_code_para", adError.a() + "");
    }

    @Override
    public final void onAdsLoaded() {
        final String tag = FbPopupAdManager.TAG;
        this.manager.state = FbPopupState.LOADED;
        // getCachedAd compares this stored success time with the configured interval to decide
        // whether the cached ad has expired.
        this.context.getSharedPreferences("charging_version_name", 4).edit().putLong("pref_fb_ad_charigng_popup_suc_time", System.currentTimeMillis()).apply();
        EventLogger.logEvent(this.context, "new_pop_fb_req_enterpid_respone_code_para", "succ");
    }
}
