/*
 * Stand-in for the charging module's Bat ad cache under its obfuscated name d: a(context) is the
 * cache, a(refresh) its loaded ads (BatAdManager.getBatAds).
 */
package com.charging.model;

import android.content.Context;

import com.obrivio.BatNativeAd;

public final class d {
    private final Context context;

    private d(Context context) {
        this.context = context;
    }

    public static d a(Context context) {
        return new d(context);
    }

    public BatNativeAd a(boolean refresh) {
        return BatAdManager.getInstance(context).getBatAds(refresh);
    }
}
