package com.obrivio.impl;

import android.view.View;

import com.obrivio.core.AdListener;
import com.obrivio.impl.model.Campaign2;

import java.util.Map;

/**
 * One instance per tracked view; the ad is looked up at click time, so rebinding a view to a new
 * ad needs no new listener.
 */
final class AdClickListener implements View.OnClickListener {
    private NativeAdManager adManager;
    private boolean trackClicks;
    private AdListener listener;
    private Map<Integer, AdHolder> holders;

    public AdClickListener(AdListener listener, Map<Integer, AdHolder> holders, NativeAdManager manager, boolean trackClicks) {
        this.listener = listener;
        this.holders = holders;
        adManager = manager;
        this.trackClicks = trackClicks;
    }

    @Override
    public final void onClick(View view) {
        // Any failure is only printed so a click never crashes the host app.
        try {
            // Keyed by view identity, matching how NativeAdManager.trackView stores holders; a
            // view never tracked gives a null holder and the throw is caught below.
            AdHolder holder = holders.get(Integer.valueOf(System.identityHashCode(view)));
            // Cast fails for non-Campaign2 ads; the catch swallows it, so no broadcast, click
            // handling or listener call happens.
            Campaign2 ad = (Campaign2) holder.ad;
            NativeAdManager.sendClickBroadcast(ad, trackClicks);
            adManager.handleAdClick(ad);
            if (listener != null) {
                listener.onAdClicked(ad);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
