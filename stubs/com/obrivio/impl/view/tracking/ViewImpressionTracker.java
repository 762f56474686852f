/*
 * Stand-in for the Bat ad SDK's impression tracker: the views that show ads are looked at a moment
 * after one is added, and those on screen are handed to the callback.
 */
package com.obrivio.impl.view.tracking;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.obrivio.Ad;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

public final class ViewImpressionTracker {

    public interface VisibilityCallback {
        void onViewsUpdated(Map<View, ViewRecord> views);
    }

    public static final class ViewRecord {
        public Ad ad;
        public long sequence;
    }

    public static Map<Integer, Integer> idCache = new HashMap<>();
    public VisibilityCallback callback;
    public final Map<View, ViewRecord> records = new WeakHashMap<>();
    public long counter;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable check = this::check;

    public ViewImpressionTracker(Context context) {
    }

    public void scheduleCheck() {
        handler.removeCallbacks(check);
        handler.postDelayed(check, 100);
    }

    public void observe(Context context, View view) {
        scheduleCheck();
    }

    /** Forgets the records older than the sequence. */
    public void trimRecords(long sequence) {
        for (Iterator<ViewRecord> it = records.values().iterator(); it.hasNext(); ) {
            if (it.next().sequence < sequence) {
                it.remove();
            }
        }
    }

    public void stop() {
        handler.removeCallbacks(check);
        records.clear();
    }

    private void check() {
        Map<View, ViewRecord> shown = new HashMap<>();
        for (Map.Entry<View, ViewRecord> entry : records.entrySet()) {
            if (entry.getKey().isShown()) {
                shown.put(entry.getKey(), entry.getValue());
            }
        }
        if (callback != null && !shown.isEmpty()) {
            callback.onViewsUpdated(shown);
        }
    }
}
