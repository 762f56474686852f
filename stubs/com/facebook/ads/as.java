/*
 * Stand-in for the Facebook Audience Network native-ads manager (NativeAdsManager, obfuscated as).
 * The network is not served: a load takes, up to the count asked for, the ads the run has handed
 * over with hand(), and answers its listener at once; with none it answers no fill (code 1001).
 */
package com.facebook.ads;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class as {
    private static final List<ab> handed = new ArrayList<>();

    private final int count;
    private final List<ab> ads = new ArrayList<>();
    private int next;
    private av listener;

    public as(Context context, String placementId, int count) {
        this.count = count;
    }

    /** The run's own call: the next load gets this ad. */
    public static void hand(ab ad) {
        synchronized (handed) {
            handed.add(ad);
        }
    }

    public void a(av listener) {
        this.listener = listener;
    }

    /** Loads ads. */
    public void a(ak mediaCache) {
        ads.clear();
        next = 0;
        synchronized (handed) {
            while (ads.size() < count && !handed.isEmpty()) {
                ab ad = handed.remove(0);
                ad.loaded = true;
                ads.add(ad);
            }
        }
        if (listener == null) {
            return;
        }
        // Answers on the caller's thread before a() returns, unlike Facebook's manager, which
        // calls back after an asynchronous load.
        if (ads.isEmpty()) {
            listener.onAdError(new h(1001, "No fill"));
        } else {
            listener.onAdsLoaded();
        }
    }

    /** The number of loaded ads. */
    public int b() {
        return ads.size();
    }

    /** The next loaded ad, round the loaded ones; null when none are. */
    public ab c() {
        if (ads.isEmpty()) {
            return null;
        }
        return ads.get(next++ % ads.size());
    }
}
