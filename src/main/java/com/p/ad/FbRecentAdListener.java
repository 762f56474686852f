/*
 * Receives the result of FbRecentAdManager's request and sets the manager's state to ERROR or
 * LOADED. On success it also stores the load time that isCacheExpired reads.
 */
package com.p.ad;

import android.content.Context;
import android.util.Log;

import com.facebook.ads.av;

final class FbRecentAdListener implements av {
    final Context context;
    final FbRecentAdManager manager;

    FbRecentAdListener(final FbRecentAdManager kkFacebookAdManager, final Context context) {
        this.manager = kkFacebookAdManager;
        this.context = context;
    }

    @Override
    public final void onAdError(final com.facebook.ads.h adError) {
        Log.e(FbRecentAdManager.TAG, "onAdError Recent " + adError.b());
        this.manager.state = FbRecentState.ERROR;
    }

    @Override
    public final void onAdsLoaded() {
        final String tag = FbRecentAdManager.TAG;
        this.manager.state = FbRecentState.LOADED;
        // This uses its own preference key, so the recent and popup caches expire independently.
        this.context.getSharedPreferences("charging_version_name", 4).edit().putLong("pref_fb_ad_recent_suc_time", System.currentTimeMillis()).apply();
    }
}
