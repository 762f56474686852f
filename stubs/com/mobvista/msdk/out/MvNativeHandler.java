/*
 * Stand-in for the Mobvista native-ad handler of one unit: the network is not served, so a load
 * answers its listener with an error at once; a registered view reports its clicks.
 */
package com.mobvista.msdk.out;

import android.content.Context;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class MvNativeHandler {
    private NativeListener.NativeAdListener adListener;

    public MvNativeHandler(Map<String, Object> properties, Context context) {
    }

    public static Map<String, Object> getNativeProperties(String unitId) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("unit_id", unitId);
        return properties;
    }

    public void setAdListener(NativeListener.NativeAdListener listener) {
        this.adListener = listener;
    }

    /**
     * Dropped here, unlike Mobvista's handler, so no tracking callback ever fires.
     */
    public void setTrackingListener(NativeListener.NativeTrackingListener listener) {
    }

    public void load() {
        if (adListener != null) {
            adListener.onAdLoadError("no fill");
        }
    }

    public void registerView(View view, Campaign campaign) {
        view.setOnClickListener(v -> {
            if (adListener != null) {
                adListener.onAdClick(campaign);
            }
        });
    }
}
