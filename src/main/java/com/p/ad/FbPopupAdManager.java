/*
 * Keeps one Facebook native-ads request for the charging popup in a static singleton. startRequest
 * moves state from IDLE to LOADING; FbPopupAdListener then sets LOADED or ERROR, or
 * PopupTimeoutHandler sets IDLE after five minutes. getCachedAd returns the loaded ads and
 * restarts a request when nothing is cached or the cache is older than the configured interval.
 * refresh only calls startRequest. The placement id and request count are read once, in the
 * constructor.
 */
package com.p.ad;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.charging.util.EventLogger;
import com.facebook.ads.as;
import com.facebook.ads.av;
import com.lib.ch.ChargingVersionService;

public class FbPopupAdManager {
    public static final String TAG;
    private static FbPopupAdManager sInstance;
    int state;
    private static String pid;
    /**
     * Number of ads requested per load; it is 2 until the constructor sets the configured value.
     */
    private static int reqNum = 2;
    private as fbAd;
    private PopupTimeoutHandler handler;
    /**
     * True until getCachedAd first finds neither an ad nor a request, so that case is logged as
     * not_req once and as already_req afterwards.
     */
    private boolean firstRequest;

    static {
        TAG = FbPopupAdManager.class.getName();
    }

    private FbPopupAdManager(final Context context) {
        this.state = FbPopupState.IDLE;
        this.firstRequest = true;
        this.handler = new PopupTimeoutHandler(this);
        final String chargingPopFBPid = ChargingVersionService.getChargingPopFBPid(context);
        // A configured id of -1 or 0 clears pid, which makes every startRequest return early.
        if (TextUtils.equals(chargingPopFBPid, "-1") || TextUtils.equals(chargingPopFBPid, "0")) {
            FbPopupAdManager.pid = "";
        }
        else {
            FbPopupAdManager.pid = chargingPopFBPid;
        }
        FbPopupAdManager.reqNum = ChargingVersionService.getFBAdReqNum(context);
        // The constructor starts the first request, so calling getInstance on its own begins
        // loading.
        this.startRequest(context);
    }

    public static FbPopupAdManager getInstance(final Context context) {
        // The application context is used so the singleton does not keep an Activity alive.
        final Context applicationContext = context.getApplicationContext();
        if (FbPopupAdManager.sInstance == null) {
            FbPopupAdManager.sInstance = new FbPopupAdManager(applicationContext);
        }
        return FbPopupAdManager.sInstance;
    }

    private void startRequest(final Context context) {
        // Requests are made only when ChargingVersionService.isMatchServicePkg allows them.
        if (!ChargingVersionService.isMatchServicePkg(context)) {
            return;
        }
        // Prevents duplicate requests: nothing starts while an ad is loaded or loading, or when
        // pid is empty.
        if (this.state == FbPopupState.LOADED || this.state == FbPopupState.LOADING || TextUtils.isEmpty(FbPopupAdManager.pid)) {
            return;
        }
        final av adListener = new FbPopupAdListener(this, context);
        (this.fbAd = new as(context, FbPopupAdManager.pid, FbPopupAdManager.reqNum)).a(adListener);
        // LOADING is set before the timeout message is queued, so the handler can find it and
        // reset it.
        this.state = FbPopupState.LOADING;
        this.fbAd.a(com.facebook.ads.ak.e);
        // Resets the loading state if no answer arrives within five minutes
        if (this.handler != null) {
            final Message obtainMessage = this.handler.obtainMessage();
            obtainMessage.what = 1001;
            this.handler.sendMessageDelayed(obtainMessage, 300000L);
        }
    }

    public final as getCachedAd(final boolean enterShow, final Context context) {
        final Context applicationContext = context.getApplicationContext();
        String eventKey;
        if (enterShow) {
            eventKey = "new_pop_fb_enterpid_show_has_or_no_cache_para";
        }
        else {
            eventKey = "new_pop_fb_screen_on_enterpid_has_or_no_cache_para";
        }
        if (this.state == FbPopupState.LOADING) {
            EventLogger.logEvent(applicationContext, eventKey, "no_cache_but_loading");
        }
        // IDLE and ERROR go to the else branch; LOADING falls through and returns null after its
        // log.
        if (this.state != FbPopupState.IDLE && this.state != FbPopupState.ERROR) {
            if (this.state == FbPopupState.LOADED) {
                final as fbAd = this.fbAd;
                final long lastSuccessTime = applicationContext.getSharedPreferences("charging_version_name", 4).getLong("pref_fb_ad_charigng_popup_suc_time", -1L);
                final int fcAdIntermit = ChargingVersionService.getFBAdIntermit(applicationContext);
                boolean expired = false;
                // The interval is in minutes. With 30 configured, an ad loaded 31 minutes ago
                // counts as expired, and so does one with no stored time.
                if (lastSuccessTime < 0L || System.currentTimeMillis() - lastSuccessTime > fcAdIntermit * 60 * 1000) {
                    expired = true;
                }
                if (expired) {
                    // State must go back to IDLE first, or startRequest would refuse while LOADED.
                    // The old ad is still returned for this showing.
                    this.state = FbPopupState.IDLE;
                    this.startRequest(applicationContext);
                    EventLogger.logEvent(applicationContext, eventKey, "has_cache_but_timeout");
                    return fbAd;
                }
                EventLogger.logEvent(applicationContext, eventKey, "has_cache");
                return fbAd;
            }
        }
        else {
            this.startRequest(applicationContext);
            if (this.firstRequest) {
                EventLogger.logEvent(applicationContext, eventKey, "no_cache_because_not_req");
                this.firstRequest = false;
            }
            else {
                EventLogger.logEvent(applicationContext, eventKey, "no_cache_already_req");
            }
        }
        return null;
    }

    public final as refresh(final Context context) {
        // Always returns null; callers get the ad through getCachedAd.
        this.startRequest(context);
        return null;
    }

}
