/*
 * Stand-in for the Bat ad SDK's native ad: the campaign, its package, its click and the tracking
 * URLs of its impressions and clicks.
 */
package com.obrivio.impl.model;

import com.obrivio.Ad;

public class Campaign2 implements Ad {
    private final String campId;
    private final String packageName;
    public String clickUrl;
    public String finalUrl;
    public int clickType;
    public String placementId;
    public String requestId;
    public String recordInfo;
    public String extraInfo;
    public String clickTrackUrl;
    public String impressionUrl;
    public String impTrackers;
    public String clickTrackers;

    public Campaign2(String campId, String packageName) {
        this.campId = campId;
        this.packageName = packageName;
    }

    public String getCampId() {
        return campId;
    }

    public String getPackageName() {
        return packageName;
    }
}
