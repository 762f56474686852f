/*
 * Stand-in for the Bat ad SDK's record of a click, kept a day so that an install can be tied to
 * it.
 */
package com.obrivio.impl.model;

import android.content.Context;

public class AdRecord {
    private static final long LIFETIME = 24 * 60 * 60 * 1000L;

    public final String campId;
    public final long time;
    public final String recordInfo;
    public final String packageName;
    public final String placementId;
    public final String clickUrl;
    public final String finalUrl;
    public final int clickType;
    public final String requestId;
    public final String extraInfo;
    public String clickTrackUrl;

    public AdRecord(String campId, long time, String recordInfo, String packageName, String placementId,
                    String clickUrl, String finalUrl, int clickType, String requestId, String extraInfo) {
        this.campId = campId;
        this.time = time;
        this.recordInfo = recordInfo;
        this.packageName = packageName;
        this.placementId = placementId;
        this.clickUrl = clickUrl;
        this.finalUrl = finalUrl;
        this.clickType = clickType;
        this.requestId = requestId;
        this.extraInfo = extraInfo;
    }

    public boolean isExpired(Context context) {
        return System.currentTimeMillis() - time > LIFETIME;
    }
}
