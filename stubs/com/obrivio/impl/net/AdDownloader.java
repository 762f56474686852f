/*
 * Stand-in for the Bat ad SDK's click resolution: no redirect is followed, so a click resolves to
 * its own URL; the result is kept by campaign.
 */
package com.obrivio.impl.net;

import android.content.Context;
import android.text.TextUtils;

import com.obrivio.impl.model.AdClickInfo;

import java.util.HashMap;
import java.util.Map;

public final class AdDownloader {

    public interface ClickListener {
        void onClickFinish(AdClickInfo clickInfo);
    }

    private static final Map<String, AdClickInfo> results = new HashMap<>();

    public static void analyze(Context context, AdClickInfo clickInfo, ClickListener listener, boolean silent) {
        if (TextUtils.isEmpty(clickInfo.finalUrl)) {
            clickInfo.finalUrl = clickInfo.clickUrl;
        }
        results.put(clickInfo.campId, clickInfo);
        if (listener != null) {
            listener.onClickFinish(clickInfo);
        }
    }

    public static AdClickInfo getResult(Context context, AdClickInfo clickInfo) {
        return results.get(clickInfo.campId);
    }
}
