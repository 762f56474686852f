package com.obrivio.impl;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.obrivio.Ad;
import com.obrivio.AdError;
import com.obrivio.BatAdBuild;
import com.obrivio.ObriVioActivity;
import com.obrivio.BatNativeAd;
import com.obrivio.core.AdListener;
import com.obrivio.core.ViewUtils;
import com.obrivio.impl.activity.AdActivityLauncher;
import com.obrivio.impl.model.AdClickInfo;
import com.obrivio.impl.model.AdConfig;
import com.obrivio.impl.model.AdConfig.ResponseTracking;
import com.obrivio.impl.model.AdRecord;
import com.obrivio.impl.model.Campaign2;
import com.obrivio.impl.net.AdDownloader;
import com.obrivio.impl.net.AdFetchTask;
import com.obrivio.impl.net.AdRequestTask;
import com.obrivio.impl.request.UrlRequestQueue;
import com.obrivio.impl.type.AdType;
import com.obrivio.impl.util.AdUtils;
import com.obrivio.impl.util.AppConfig;
import com.obrivio.impl.util.OverlayManager;
import com.obrivio.impl.util.db.AdRecordDatabase;
import com.obrivio.impl.view.InternalBroadcastReceiver;
import com.obrivio.impl.view.TitleView;
import com.obrivio.impl.view.tracking.ViewImpressionTracker;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Fetches ads, tracks which views show them and turns clicks and impressions into tracking
 * requests; one instance per placement load.
 */
public final class NativeAdManager implements View.OnKeyListener, ViewImpressionTracker.VisibilityCallback, AdDownloader.ClickListener, AdRequestTask.AdRequestListener {
    /**
     * Fixed key for the single click overlay view, so at most one is added and back removes that
     * same one.
     */
    private static final String maxIntKey = "2147483647";
    public boolean hasNativeAds;
    public AdListener listener;
    public Context context;
    public List<Ad> ads;
    BatAdBuild adBuild;
    int adType;
    public BatNativeAd nativeAd;
    private ViewImpressionTracker viewTracker;
    private Map<Integer, AdHolder> holders;
    private Set<String> shownCampIds;

    public NativeAdManager(Context context) {
        // Application context avoids holding an activity past its lifetime.
        this.context = context.getApplicationContext();
        holders = new HashMap<Integer, AdHolder>();
        shownCampIds = new HashSet<String>();
        viewTracker = new ViewImpressionTracker(this.context);
        viewTracker.callback = this;
    }

    private void notifyError(AdError errorCode) {
        if (listener != null)
            listener.onAdError(errorCode);
    }

    /**
     * Each separated tracker URL is queued; an empty string queues nothing.
     */
    private void reportClickTrackers(Campaign2 ad) {
        if (!TextUtils.isEmpty(ad.clickTrackers)) {
            String[] clickTrackers = ad.clickTrackers.split(Constants.CLICK_TRACKER_SEPARATOR);
            for (String trackUrl : clickTrackers) {
                UrlRequestQueue.getInstance(context).add(trackUrl);
            }
        }
    }

    /**
     * Ads are parsed and tracked only when a listener is set; without one a 200 response is
     * dropped silently.
     */
    final void handleAdResponse(AdConfig response, boolean isCached, BatAdBuild adBuild) {
        try {
            if (response == null) {
                notifyError(AdError.NO_OFFERS);
                return;
            }

            int statusCode = response.statusCode;
            // Any non-200 code, including the 300 that DeviceHelper handles itself, is reported as
            // a server error here.
            if (statusCode != 200) {
                notifyError(AdError.SERVER_ERROR);
                return;
            }

            if (listener != null) {
                String placementId = adBuild.mPlacementId;
                String requestId = UUID.randomUUID().toString();
                ResponseTracking tracking = response.tracking;

                // Reads this.adBuild, not the adBuild argument, for creatives; callers pass the
                // same object.
                List<Ad> ads = AdUtils.parseAds(isCached, context, response.adData, getAdsNum(), this.adBuild.mCreatives, placementId, tracking, requestId, response.adSettings, response.cached);
                StringBuilder adIdBuilder = new StringBuilder();
                int adsCount = 0;
                if (ads != null) {
                    adsCount = ads.size();
                    for (Campaign2 ad : (List<Campaign2>) (List) ads) {
                        // Every id is prefixed with the separator and the leading one removed,
                        // e.g. ids 7 and 9 give "7" + separator + "9".
                        adIdBuilder.append(Constants.CAMP_ID_SEPARATOR_A).append(ad.getCampId());
                    }
                    if (adIdBuilder.length() > 0) {
                        adIdBuilder.deleteCharAt(0);
                    }
                }
                // The result report is sent even when nothing parsed, so the loaded count can be
                // 0.
                if (tracking != null && !TextUtils.isEmpty(tracking.url)) {
                    Uri.Builder resultUrlB = AdUtils.buildTrackingUri(tracking.url, placementId, requestId, adIdBuilder.toString());
                    resultUrlB.appendQueryParameter(Constants.PARAM_ADS_NUM, String.valueOf(getAdsNum()));
                    resultUrlB.appendQueryParameter(Constants.PARAM_LOADED_NUM, String.valueOf(adsCount));
                    String creative = "";
                    if (!TextUtils.isEmpty(this.adBuild.mCreatives)) {
                        creative = this.adBuild.mCreatives;
                    }
                    resultUrlB.appendQueryParameter(Constants.PARAM_CREATIVES, creative);
                    UrlRequestQueue.getInstance(context).add(resultUrlB.toString());
                }
                if (ads == null) {
                    notifyError(AdError.NO_OFFERS);
                } else {
                    // A parsed but empty list means all ads were used, distinct from a null parse
                    // result.
                    if (adsCount <= 0) {
                        notifyError(AdError.ALL_ADS_COMSUMED);
                    } else {
                        this.ads = ads;
                        if (adType == AdType.NATIVEAD.value) {
                            this.hasNativeAds = true;
                        }
                        this.listener.onAdsLoaded(ads);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void loadCachedAds() {
        CachedAdLoadTask mTask = new CachedAdLoadTask(this, new NativeAdLoadCallback(this));
        mTask.start();
    }

    static void sendClickBroadcast(Campaign2 ad, boolean trackClicks) {
        AdClickInfo adClickInfo = new AdClickInfo(ad.getCampId(), ad.getPackageName(), ad.clickUrl, 0, ad.extraInfo);
        if (trackClicks) {
            InternalBroadcastReceiver.setClickInfo(adClickInfo);
        } else {
            InternalBroadcastReceiver.clearClickInfo();
        }
    }

    /**
     * Non-positive requested counts fall back to the configured default.
     */
    final int getAdsNum() {
        return adBuild.mAdsNum <= 0 ? AppConfig.getDefaultAdsNum(context) : adBuild.mAdsNum;
    }

    /**
     * Holders becomes null after this, so trackView must not be called again; it would throw on
     * holders.get.
     */
    public final void clear() {
        if (ads != null) {
            ads.clear();
            ads = null;
        }
        if (viewTracker != null) {
            viewTracker.stop();
        }
        if (holders != null) {
            holders.clear();
            holders = null;
        }
        if (shownCampIds != null) {
            shownCampIds.clear();
        }
    }

    /**
     * Synchronized because the tracker's shared counter and record map are updated here.
     */
    public final synchronized void trackView(View view, Ad ad) {
        if (view == null)
            return;
        // Views are ignored until ads have loaded.
        if (ads == null) {
            return;
        }

        if (viewTracker != null) {
            ViewImpressionTracker tracker = this.viewTracker;
            // remember which manager tracks this view
            if (ViewImpressionTracker.idCache != null) {
                // Static cache maps view identity to the owning manager's identity so impressions
                // are counted only by that manager.
                ViewImpressionTracker.idCache.put(System.identityHashCode(view), System.identityHashCode(tracker.callback));
            }
            ViewImpressionTracker.ViewRecord record = tracker.records.get(view);
            if (record == null) {
                record = new ViewImpressionTracker.ViewRecord();
                record.ad = ad;
                tracker.records.put(view, record);
                tracker.scheduleCheck();
            } else {
                record.ad = ad;
            }
            // The sequence marks record age for trimming.
            record.sequence = tracker.counter;
            tracker.observe(view.getContext(), view);
            tracker.counter += 1L;
            // every 50 views, hand the tracker the sequence number from 50 views back
            if (tracker.counter % 50L == 0L) {
                tracker.trimRecords(tracker.counter - 50L);
            }
            // Same identity key that AdClickListener reads; rebinding replaces the ad in place.
            AdHolder holder = holders.get(System.identityHashCode(view));
            if (holder == null) {
                holder = new AdHolder(ad);
                holders.put(System.identityHashCode(view), holder);
            } else {
                holder.ad = ad;
            }
        }

        if (ad instanceof Campaign2) {
            boolean trackClicks = ViewUtils.shouldTrackClicks(ViewUtils.getOrientation(view.getContext()));
            // Only Campaign2 ads get a click listener; holders must be non-null here.
            view.setOnClickListener(new AdClickListener(listener, holders, this, trackClicks));
        }
    }

    /**
     * Click broadcast failures are only printed; handleAdClick still runs.
     */
    public final void onAdClicked(View view, Object ad) {
        try {
            ViewGroup viewGroup = (ViewGroup) view.getParent();
            boolean trackClicks = ViewUtils.shouldTrackClicks(ViewUtils.getOrientation(viewGroup.getContext()));
            sendClickBroadcast((Campaign2) ad, trackClicks);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        handleAdClick(ad);
    }

    public final void loadAd(BatAdBuild adBuild) {
        this.adBuild = adBuild;

        try {
            adType = AdType.NATIVEAD.value;

            // The native ad wrapper is created once and kept for later loads.
            if (nativeAd == null) {
                nativeAd = new BatNativeAd(adBuild.getContext(), adBuild.mPlacementId, this);
            }
            // A missing placement reports through the build's own listener, which may differ from
            // the manager's listener field.
            if (this.adBuild.mPlacementId == null) {
                Log.e(Constants.LOG_TAG, Constants.ERROR_NO_PLACEMENT);

                if (this.adBuild.mAdListener != null) {
                    this.adBuild.mAdListener.onAdError(AdError.NO_MATERIAL);
                }
                return;
            }

            String appKey = AppConfig.getAppKey(context);
            if (TextUtils.isEmpty(appKey)) {
                Log.e(Constants.LOG_TAG, Constants.ERROR_NO_APPKEY);
                notifyError(AdError.NO_APPKEY);

                return;
            }

            boolean networkAvailable = ViewUtils.isNetworkAvailable(context);
            if (!networkAvailable) {
                notifyError(AdError.NO_NETWORK);

                return;
            }

            // Fetch results go to a DeviceHelper, which falls back to the cache when the request
            // fails.
            AdFetchTask task = new AdFetchTask(context, this.adBuild.mPlacementId, this.adBuild.mCreatives, this.adBuild.mAdsNum,
                    new DeviceHelper(this));
            task.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onClickFinish(AdClickInfo clickInfo) {
        if (adBuild.mClickUrl != null) {
            adBuild.mClickUrl.onAnalysisFinish();
        }

        AdUtils.handleClick(context, clickInfo);
    }

    @Override
    public final void onAdResponse(AdConfig response, boolean isCached) {
        // A live response resets the saved request state; a cached one leaves it alone.
        if (!isCached) {
            AppConfig.saveRequestState(context, 0, 0);
        }

        response.cached = isCached;
        // Passes true as cached even for live data, so parsing treats it as cached.
        handleAdResponse(response, true, adBuild);
    }

    /**
     * Records the click, queues click and impression trackers, then opens the target by click
     * type.
     */
    public final void handleAdClick(Object ad) {

        if (ad instanceof Ad) {
            Ad iAd = (Ad) ad;
            if (iAd == null || adBuild == null)
                return;

            if (iAd instanceof Campaign2) {
                Campaign2 campaign = (Campaign2) iAd;
                // Persisted so a later install of the package can be tied back to this click.
                AdRecord mAdRecord = new AdRecord(campaign.getCampId(), System.currentTimeMillis(), campaign.recordInfo, campaign.getPackageName(), campaign.placementId, campaign.clickUrl, campaign.finalUrl, campaign.clickType, campaign.requestId, campaign.extraInfo);
                AdRecordDatabase adRecordDatabase = AdRecordDatabase.getInstance(context);
                adRecordDatabase.insert(mAdRecord);

                if (!TextUtils.isEmpty(campaign.clickTrackUrl)) {
                    Uri.Builder resultUrlB = AdUtils.buildTrackingUri(campaign.clickTrackUrl, campaign.placementId, campaign.requestId, null);
                    String result = resultUrlB.toString();
                    UrlRequestQueue.getInstance(context).add(result);
                }

                if (!TextUtils.isEmpty(campaign.impTrackers)) {
                    String[] impTrackers = campaign.impTrackers.split(Constants.TRACKER_SEPARATOR);
                    for (String trackUrl : impTrackers) {
                        UrlRequestQueue.getInstance(context).add(trackUrl);
                    }
                }

                AdClickInfo mAdClickInfo = new AdClickInfo(campaign.getCampId(), campaign.getPackageName(), campaign.clickUrl, 0, campaign.extraInfo);
                int clickType = campaign.clickType;
                switch (clickType) {
                    // Type 0 uses the build's click callback, else the in-app activity, else an
                    // overlay web view while the URL resolves.
                    case 0:
                        if (adBuild.mClickUrl != null) {
                            adBuild.mClickUrl.onAnalysisStart();
                            AdDownloader.analyze(context, mAdClickInfo, this, false);
                        } else {
                            boolean launched = false;
                            if (AdUtils.isActivityDeclared(context, ObriVioActivity.class)) {
                                try {
                                    AdActivityLauncher.launch(context, campaign);
                                    launched = true;
                                } catch (Throwable e) {
                                }
                            }
                            // Overlay is used only when the activity is not declared or fails to
                            // start.
                            if (!launched) {
                                try {
                                    TitleView titleWebView = new TitleView(context);
                                    titleWebView.setFocusable(true);
                                    titleWebView.setFocusableInTouchMode(true);
                                    titleWebView.setOnKeyListener(this);

                                    // full-screen, dimmed, centered overlay
                                    OverlayManager overlay = OverlayManager.getInstance(context);
                                    // -1 is MATCH_PARENT on both axes; flags 2 is FLAG_DIM_BEHIND,
                                    // which uses dimAmount.
                                    overlay.layoutParams.width = -1;
                                    overlay.layoutParams.height = -1;
                                    overlay.layoutParams.dimAmount = 0.6F;
                                    overlay.layoutParams.flags = 2;
                                    if (overlay.views.get(maxIntKey) == null) {
                                        // 17 is Gravity.CENTER.
                                        overlay.layoutParams.gravity = 17;
                                        overlay.currentView = (ViewGroup) titleWebView;
                                        overlay.views.put(maxIntKey, overlay.currentView);
                                        overlay.windowManager.addView(overlay.currentView, overlay.layoutParams);
                                    }
                                    AdDownloader.analyze(context, mAdClickInfo, this, false);
                                } catch (Throwable e) {
                                    // If the overlay fails, the unresolved click is still handled.
                                    onClickFinish(mAdClickInfo);
                                }
                            }
                        }

                        break;


                    case 1:
                    // Resolves synchronously, then uses the resolved info only when valid, else
                    // the original.
                    case 4: {
                        mAdClickInfo.finalUrl = campaign.finalUrl;
                        AdDownloader.analyze(context, mAdClickInfo, null, false);

                        AdClickInfo resolvedInfo = AdDownloader.getResult(context, mAdClickInfo);
                        onClickFinish(resolvedInfo != null && !resolvedInfo.isInvalid() ? resolvedInfo : mAdClickInfo);
                        break;
                    }

                    case 2: {
                        onClickFinish(mAdClickInfo);
                        break;
                    }

                    case 3: {
                        onClickFinish(mAdClickInfo);
                        break;
                    }

                    // Analysis starts with no listener, and the unresolved info is handled at
                    // once.
                    case 5: {
                        mAdClickInfo.finalUrl = campaign.finalUrl;
                        AdDownloader.analyze(context, mAdClickInfo, null, false);

                        onClickFinish(mAdClickInfo);
                        break;
                    }

                    default: {
                        onClickFinish(mAdClickInfo);
                        break;
                    }
                }
            }
        } else {
            return;
        }
    }

    @Override
    public final void onViewsUpdated(Map<View, ViewImpressionTracker.ViewRecord> views) {
        // Impressions count only after a native ad load succeeded.
        if (!hasNativeAds)
            return;

        if (views == null || views.size() <= 0)
            return;

        for (View view : views.keySet()) {
            ViewImpressionTracker.ViewRecord record = views.get(view);
            try {
                Ad ad = record.ad;
                if (ad != null && ad instanceof Campaign2) {
                    Campaign2 mAD = (Campaign2) ad;
                    if (!TextUtils.isEmpty(mAD.impressionUrl)) {
                        // Each campaign id is counted once per manager, trimmed; the id is marked
                        // shown before the ownership check, so another manager's view still
                        // consumes it.
                        if (shownCampIds != null && !shownCampIds.contains(mAD.getCampId().trim())) {
                            shownCampIds.add(mAD.getCampId().trim());
                            Integer hashCode = ViewImpressionTracker.idCache.get(Integer.valueOf(System.identityHashCode(view)));
                            // the view belongs to another manager
                            if (hashCode != System.identityHashCode(this)) {
                                continue;
                            }
                            if (listener != null) {
                                try {
                                    listener.onAdImpression(ad);
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                            }
                            Uri.Builder resultUriB = AdUtils.buildTrackingUri(mAD.impressionUrl, mAD.placementId, mAD.requestId, mAD.getCampId());
                            String impressionTrackUrl = resultUriB.toString();
                            UrlRequestQueue.getInstance(context).add(impressionTrackUrl);

                            // Entry removed so the view is not counted again unless tracked anew.
                            ViewImpressionTracker.idCache.remove(Integer.valueOf(System.identityHashCode(view)));
                            // Click trackers are queued with the impression, once per campaign.
                            reportClickTrackers(mAD);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Needs an app key; the result goes to ClickReportCallback.
     */
    public final void prefetchAds(boolean forRequest, String campId) {
        String appKey = AppConfig.getAppKey(context);
        if (TextUtils.isEmpty(appKey))
            return;

        CachedAdSaveTask task = new CachedAdSaveTask(this, new ClickReportCallback(this, forRequest, campId));
        task.start();
    }

    /**
     * Manual impression path: no dedup, no ownership check and no listener call.
     */
    public final void reportImpression(Object ad) {
        if (ad instanceof Ad) {
            Ad iAd = (Ad) ad;
            if (iAd instanceof Campaign2) {
                Campaign2 campaign = (Campaign2) iAd;
                if (!TextUtils.isEmpty(campaign.impressionUrl)) {
                    Uri.Builder resultUriB = AdUtils.buildTrackingUri(campaign.impressionUrl, campaign.placementId, campaign.requestId, campaign.getCampId());
                    String impressionTrackUrl = resultUriB.toString();
                    UrlRequestQueue.getInstance(context).add(impressionTrackUrl);
                }
                reportClickTrackers(campaign);
            }
        } else {
            return;
        }
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                OverlayManager overlay = OverlayManager.getInstance(context);
                try {
                    if (overlay.views.get(maxIntKey) != null && overlay.windowManager != null) {
                        overlay.currentView = overlay.views.get(maxIntKey);
                        overlay.windowManager.removeView(overlay.currentView);
                        overlay.views.remove(maxIntKey);
                        overlay.currentView = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            }
            default:
                break;
        }
        return false;
    }
}
