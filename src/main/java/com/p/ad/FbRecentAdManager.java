/*
 * Supplies Facebook native ads for the recent-apps list from a singleton, using the same state
 * machine as FbPopupAdManager. loadAd moves IDLE or ERROR to LOADING, FbRecentAdListener sets
 * LOADED or ERROR, and RecentTimeoutHandler puts a stuck LOADING back to IDLE. getRecentAppInfos
 * and getRecentAd read through getLoadedAd, which also starts loading, and fall back to
 * FacebookAdLoader's ads when this manager has none ready. Unlike the popup manager, the
 * constructor starts no request; the first read does.
 */
package com.p.ad;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.facebook.ads.ab;
import com.facebook.ads.as;
import com.facebook.ads.av;
import com.lib.ch.ChargingVersionService;
import com.lib.facebookad.FacebookAdLoader;
import com.p.launcher.AppInfo;
import com.p.launcher.SuggestAppInfo;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class FbRecentAdManager {
    public static final String TAG;
    private static FbRecentAdManager sInstance;
    /**
     * Placement id. It stays unset when the config is 0, and loadAd then never makes a request.
     */
    private static String pid;
    private static int reqNum = 2;
    private final int timeoutWhat = 1001;
    int state;
    private as fbAd;
    private RecentTimeoutHandler handler;

    static {
        TAG = FbRecentAdManager.class.getName();
    }

    private FbRecentAdManager(final Context context) {
        this.state = FbRecentState.IDLE;
        final Context applicationContext = context.getApplicationContext();
        this.handler = new RecentTimeoutHandler(this);
        final String recentFBPid = ChargingVersionService.getRecentFBPid(applicationContext);
        // -1 selects a fixed literal id, 0 leaves pid unset, and any other value is used as given.
        if (TextUtils.equals(recentFBPid, "-1")) {
            FbRecentAdManager.pid = "YOUR_FB_PLACEMENT_ID";
        }
        else if (!TextUtils.equals(recentFBPid, "0")) {
            FbRecentAdManager.pid = recentFBPid;
        }
        // The request count is fixed at 2 here rather than read from config.
        FbRecentAdManager.reqNum = 2;
    }

    public static FbRecentAdManager getInstance(final Context context) {
        // Unlike FbPopupAdManager.getInstance, this passes the caller's context through; the
        // constructor itself uses only its application context.
        if (FbRecentAdManager.sInstance == null) {
            FbRecentAdManager.sInstance = new FbRecentAdManager(context);
        }
        return FbRecentAdManager.sInstance;
    }

    public static ArrayList<AppInfo> getRecentAppInfos(final Context context) {
        final ArrayList<AppInfo> list = new ArrayList<AppInfo>();
        // Landscape (orientation 2) returns no entries and does not start a load.
        if (context.getResources().getConfiguration().orientation == 2) {
            return list;
        }
        as adsManager = getInstance(context).getLoadedAd(context);
        // getLoadedAd returns null while idle, loading or failed, and starts a request in the idle
        // and failed cases, so the shared loader is tried next.
        if (adsManager == null) {
            adsManager = FacebookAdLoader.getInstance(context).getLoadedAds();
        }
        // An empty list comes back when neither source has any ad.
        if (adsManager == null || adsManager.b() <= 0) {
            return list;
        }
        // Passes are capped at two and at b(); a null result just yields fewer entries. An icon
        // still loading is set by the drawer, which loads it again for type 102, when it arrives.
        for (int i = 0; i < adsManager.b() && i < 2; ++i) {
            final ab nativeAd = adsManager.c();
            if (nativeAd != null) {
                final SuggestAppInfo sai = new SuggestAppInfo();
                Picasso.with(context).load(nativeAd.e().a()).into(sai);
                sai.title = nativeAd.g();
                sai.infoType = 102;
                sai.mNativeAdWeak = nativeAd;
                list.add(sai);
            }
        }
        return list;
    }

    public static ab getRecentAd(final Context context) {
        // Same landscape rule and source order as getRecentAppInfos, but this returns only the
        // first ad, or null.
        if (context.getResources().getConfiguration().orientation == 2) {
            return null;
        }
        as adsManager = getInstance(context).getLoadedAd(context);
        if (adsManager == null) {
            adsManager = FacebookAdLoader.getInstance(context).getLoadedAds();
        }
        ab nativeAd = null;
        if (adsManager != null && adsManager.b() > 0) {
            nativeAd = adsManager.c();
        }
        return nativeAd;
    }

    private as getLoadedAd(final Context context) {
        // IDLE or ERROR starts a request and returns null; LOADING returns null without a new
        // request.
        if (this.state == FbRecentState.IDLE || this.state == FbRecentState.ERROR) {
            this.loadAd(context);
            return null;
        }
        if (this.state == FbRecentState.LOADED) {
            final as fbAd = this.fbAd;
            // An expired ad is still returned for this use while a replacement is requested. State
            // is set to IDLE first because loadAd refuses to run while LOADED.
            if (isCacheExpired(context)) {
                this.state = FbRecentState.IDLE;
                this.loadAd(context);
            }
            return fbAd;
        }
        return null;
    }

    private void loadAd(final Context context) {
        if (!ChargingVersionService.isMatchServicePkg(context)) {
            return;
        }
        if (this.state == FbRecentState.LOADED || this.state == FbRecentState.LOADING || TextUtils.isEmpty(FbRecentAdManager.pid)) {
            return;
        }
        final av adListener = new FbRecentAdListener(this, context);
        (this.fbAd = new as(context, FbRecentAdManager.pid, FbRecentAdManager.reqNum)).a(adListener);
        // LOADING is set as soon as the request starts, so repeated reads do not issue a second
        // request before the listener answers.
        this.state = FbRecentState.LOADING;
        this.fbAd.a(com.facebook.ads.ak.e);
        // Resets the loading state if no answer arrives within five minutes
        if (this.handler != null) {
            final Message obtainMessage = this.handler.obtainMessage();
            obtainMessage.what = 1001;
            this.handler.sendMessageDelayed(obtainMessage, 300000L);
        }
    }

    private static boolean isCacheExpired(final Context context) {
        final long lastSuccessTime = context.getSharedPreferences("charging_version_name", 4).getLong("pref_fb_ad_recent_suc_time", -1L);
        final int fcAdIntermit = ChargingVersionService.getFBAdIntermit(context);
        // Minutes become milliseconds, so an interval of 60 gives 3,600,000 ms. A missing
        // timestamp (-1) always counts as expired.
        return lastSuccessTime < 0L || System.currentTimeMillis() - lastSuccessTime > fcAdIntermit * 60 * 1000;
    }

    /**
     * Same logic as getLoadedAd, made public; it returns the current ad or null.
     */
    public final as refresh(final Context context) {
        if (this.state == FbRecentState.IDLE || this.state == FbRecentState.ERROR) {
            this.loadAd(context);
            return null;
        }
        if (this.state == FbRecentState.LOADED) {
            final as fbAd = this.fbAd;
            if (isCacheExpired(context)) {
                this.state = FbRecentState.IDLE;
                this.loadAd(context);
            }
            return fbAd;
        }
        return null;
    }

}
