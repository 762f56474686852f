/*
 * Stand-in for the charging module's Bat ad cache: it loads the Bat SDK's native ads of the drawer
 * through that SDK's ad manager (com.obrivio.impl.NativeAdManager) and turns them into ad entries.
 */
package com.charging.model;

import android.content.Context;

import com.obrivio.Ad;
import com.obrivio.BatAdBuild;
import com.obrivio.BatNativeAd;
import com.obrivio.impl.NativeAdManager;

import java.util.ArrayList;

public final class BatAdManager {
    private static BatAdManager sInstance;
    private final Context context;
    private final NativeAdManager manager;

    private BatAdManager(Context context) {
        this.context = context.getApplicationContext();
        manager = new NativeAdManager(this.context);
    }

    public static BatAdManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new BatAdManager(context);
        }
        return sInstance;
    }

    /** The loaded ads; refresh, or the first call, asks the SDK for new ones. */
    public BatNativeAd getBatAds(boolean refresh) {
        if (refresh || manager.nativeAd == null) {
            manager.loadAd(new BatAdBuild(context, "recent"));
        }
        return manager.nativeAd;
    }

    public static void fillAdBeans(BatNativeAd batAds, ArrayList<AdBean> beans) {
        for (Ad ad : batAds.getAds()) {
            AdBean bean = new AdBean();
            bean.batAd = ad;
            beans.add(bean);
        }
    }
}
