/*
 * Stand-in for the Bat ad SDK's click: the campaign, its package, the click URL and the URL it
 * resolves to.
 */
package com.obrivio.impl.model;

import android.text.TextUtils;

public class AdClickInfo {
    public final String campId;
    public final String packageName;
    public final String clickUrl;
    public final int type;
    public final String extraInfo;
    public String finalUrl;

    public AdClickInfo(String campId, String packageName, String clickUrl, int type, String extraInfo) {
        this.campId = campId;
        this.packageName = packageName;
        this.clickUrl = clickUrl;
        this.type = type;
        this.extraInfo = extraInfo;
    }

    /** Unresolved. */
    public boolean isInvalid() {
        return TextUtils.isEmpty(finalUrl);
    }
}
