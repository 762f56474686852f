/*
 * Popup activity with three modes chosen by intent extras, popup-only ad, charging ad or the
 * default boost screen with a progress circle, that picks one ad source and adds its view to the
 * container. onCreate picks the layout and finds the views; onAttachedToWindow then walks a static
 * rotation index over four sources (Facebook caches, own offers, the YeahAdManager native ad and
 * Mobvista) and stops at the first that shows. Each show helper returns true only after it has
 * added a view and recorded the show. With no ad, popup and charging modes finish at once, while
 * boost mode keeps the circle; onDestroy logs the stay time and detaches listeners.
 */
package com.p.ad;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.charging.loader.BoostFbAdLoader;
import com.charging.model.MobiOfferService;
import com.charging.model.OfferInfo;
import com.charging.model.YeahAdManager;
import com.charging.views.FacebookAdRecommendView;
import com.cloudtech.ads.core.CTAdvanceNative;
import com.cloudtech.ads.core.MultiAdsEventListener;
import com.facebook.ads.as;
import com.welrovan.plauncher.R;
import com.lib.ch.ChargingVersionService;
import com.lib.facebookad.FacebookAdManager;
import com.mobvista.msdk.out.Campaign;
import com.mobvista.msdk.out.MvNativeHandler;
import com.p.launcher.LauncherApplication;
import com.p.launcher.PagedView;
import com.p.launcher.Utilities;
import com.p.launcher.util.AppUtil;
import com.p.launcher.util.MobclickAgentEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;

public class ClearAdDialogActivity extends Activity {

    /**
     * Found in onCreate; onAttachedToWindow hides it when a popup has no ad and scales it to full
     * size otherwise.
     */
    private ViewGroup rootLayout;
    private TextView messageView;
    private ClearAdCircle circle;
    private BroadcastReceiver stopReceiver;

    /**
     * Target arc in degrees, replaced in onCreate by the "sweepAngle" extra with a default of 180.
     */
    private float sweepAngle = 270;
    private String message = "";
    /**
     * Set in onCreate; onDestroy reports the seconds elapsed since.
     */
    long startTime;
    /**
     * Popup-only mode flag; where both flags are tested, onlyAd is checked before chargingAd.
     */
    boolean onlyAd;
    boolean chargingAd;
    private View closeButton;
    private ViewGroup container;
    private RelativeLayout circleContainer;

    /**
     * Placement label from the intent; "sidebar" selects the popup ad cache in showFbAd, and popup
     * mode logs it as the show place.
     */
    String popupParam;

    /**
     * Mobvista loader picked by showMobvistaAd; onDestroy passes null to its setActivity.
     */
    private AdActivityHolder adLoader;

    /**
     * Runs on the shared thread pool so it can run alongside other AsyncTasks instead of queueing
     * on the serial executor.
     */
    public static void preloadAds(Context context) {
        new PreloadAdsTask(context)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Opens popup-only mode; NEW_TASK lets a context that is not an activity start it.
     */
    public static void start2(Context context, String param) {
        Intent intent = new Intent();
        intent.setClass(context, ClearAdDialogActivity.class);
        intent.putExtra("extra_only_ad", true);
        intent.putExtra("extra_popup_ad_param", param);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Removes in place every offer whose package name occurs anywhere in the installed-package
     * string, walking from the end so removals don't shift offers not yet checked; does nothing
     * when that string is null.
     */
    public static void removeInstalledApps(List<? extends OfferInfo> mOfferGroupLists) {
        if (LauncherApplication.S_ALLAPPS_PKG != null) {
            String packages = LauncherApplication.S_ALLAPPS_PKG;
            for (int j = mOfferGroupLists.size() - 1; j >= 0; j--) {
                OfferInfo offer = mOfferGroupLists.get(j);
                if (packages.contains(offer.packageName)) {
                    mOfferGroupLists.remove(offer);
                }
            }
        }
    }

    private boolean unusedFlag = false;

    /**
     * Popup mode, the sidebar placement and charging mode read the popup cache, boost mode reads
     * the boost loader; returns false when no ad comes out of any cache.
     */
    private boolean showFbAd() {
        Context context = getApplicationContext();
        as adsAdEntry = null;
        if (onlyAd || (TextUtils.equals(popupParam, "sidebar"))) {
            adsAdEntry = FbPopupAdManager.getInstance(context).getCachedAd(true, context);
        } else {
            if (chargingAd) {
                adsAdEntry = FbPopupAdManager.getInstance(context).getCachedAd(true,
                        context);
            } else {
                adsAdEntry = BoostFbAdLoader.getInstance(context).getAd();
            }
        }
        // An empty first choice falls back to FacebookAdManager's cache.
        if (adsAdEntry == null) {
            adsAdEntry = FacebookAdManager.getInstance(context).getCachedAd();
        }
        com.facebook.ads.ab ad = null;
        if (adsAdEntry != null) {
            ad = adsAdEntry.c();
        }
        if (ad != null) {
            FacebookAdRecommendView fbAdView = (FacebookAdRecommendView) LayoutInflater
                    .from(this).inflate(R.layout.charging_facebook_ad_recommend,
                            container, false);

            fbAdView.setFacebookAd(ad, this);
            fbAdView.setStyle(1);
            int padding = Utilities.pxFromDp(5f, getResources().getDisplayMetrics());
            fbAdView.setContentPadding(padding, padding);
            int adSize = Utilities.pxFromDp(40f, getResources().getDisplayMetrics());
            fbAdView.setIconSize(adSize);
            fbAdView.setCallback(new FbAdClickListener(this));
            container.addView(fbAdView);

            com.b.a.b.b(getApplicationContext(), "boost_popup_for_fb_ad");
            MobclickAgentEvent.onEvent(getApplicationContext(), "fbad_booster_action_para", "show");
            ad.a(new FbNativeAdListener(new AdActionListener(this)));
            // The boost source counter is logged only outside popup and charging modes; the show
            // record below carries a placement label per mode.
            if (!(onlyAd || chargingAd)) {
                MobclickAgentEvent.onEvent(getApplicationContext(), "ad_boost_show_para", "fb");
            }
            if (onlyAd) {
                MobclickAgentEvent.onEvent(getApplicationContext(), "new_pop_fb_show_place_para", popupParam);
                MobiOfferService.recordAdShow(getApplicationContext(), "", "pro_popup", "", "fb");
            } else if (chargingAd) {
                MobclickAgentEvent.onEvent(getApplicationContext(), "new_pop_fb_show_place_para", "enter_launcher");
                MobiOfferService.recordAdShow(getApplicationContext(), "", "charging_popup", "", "fb");
            } else {
                MobclickAgentEvent.onEvent(getApplicationContext(), "new_pop_fb_show_place_para", "boost");
                MobiOfferService.recordAdShow(getApplicationContext(), "", "boost", "", "fb");
            }
            return true;
        } else {
            return false;
        }
    }

    private FacebookAdRecommendView fbAdView;

    /**
     * Returns false when config disallows own offers, when no uninstalled offer remains, or when
     * the randomly picked offer has no image URL; other offers are not tried in that case.
     */
    private boolean showOurAd() {
        if (!ChargingVersionService.isChargingAllowKKAd(getApplicationContext())) {
            return false;
        }

        //next load our offer
        ArrayList<OfferInfo> offers = null;
        try {
            offers = MobiOfferService.getOffers(getApplicationContext());
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        try {
            Context context = getApplicationContext();
            // If getOffers threw, offers is still null here; the exception that follows is caught
            // and reported below.
            removeInstalledApps(offers);
        } catch (Exception e) {
            com.b.a.b.a(getApplicationContext(), e);
        }

        if (offers != null && offers.size() > 0) {
            // Shuffling then taking the first gives each remaining offer an equal chance.
            Collections.shuffle(offers);
            final OfferInfo offer = offers.get(0);
            MobclickAgentEvent.onEvent(getApplicationContext(), "fbad_booster_action_para", "show");

            if (!TextUtils.isEmpty(offer.imageUrl)) {
                fbAdView = (FacebookAdRecommendView) LayoutInflater
                        .from(getApplicationContext())
                        .inflate(R.layout.charging_facebook_ad_recommend,
                                container, false);
                fbAdView.setOffer(offer);
                fbAdView.initView();
                fbAdView.initOfferView();
                fbAdView.setTag(offer);
                fbAdView.setOnClickListener(new AdTagClickListener(this));
                // Inserted first in the container, and the backgrounds switch to grey and white to
                // frame the offer.
                container.addView(fbAdView, 0);
                container.setBackgroundColor(getResources().getColor(R.color.gray));
                if (circleContainer != null)
                    circleContainer.setBackgroundColor(Color.WHITE);
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false when YeahAdManager has no native ad; onAttachedToWindow never calls this in
     * charging mode.
     */
    private boolean showYeahAd() {
        CTAdvanceNative yeahAdOwner = YeahAdManager.getInstance(getApplicationContext()).getNativeAd();
        if (yeahAdOwner != null) {
            FacebookAdRecommendView fb = (FacebookAdRecommendView) LayoutInflater
                    .from(getApplicationContext()).inflate(R.layout.charging_facebook_ad_recommend,
                            container, false);
            fb.setYeahAd(yeahAdOwner, "boost");
            container.addView(yeahAdOwner);
            fb.initView();
            fb.initYeahView();
            int padding = Utilities.pxFromDp(5f, getResources().getDisplayMetrics());
            fb.setUniformPadding(padding);
            if (!(onlyAd || chargingAd)) {
                MobclickAgentEvent.onEvent(getApplicationContext(),
                        "ad_boost_show_para", "yeah");
            }

            if (onlyAd) {
                MobiOfferService.recordAdShow(getApplicationContext(), "", "pro_popup", "", "yeah_sdk_click");
            } else if (chargingAd) {
                MobiOfferService.recordAdShow(getApplicationContext(), "", "charging_popup", "", "yeah_sdk_click");
            } else {
                MobiOfferService.recordAdShow(getApplicationContext(), "", "boost", "", "yeah_sdk_click");
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Charging and boost modes poll PrimaryNativeAdLoader and popup mode polls
     * SecondaryNativeAdLoader, with chargingAd tested before onlyAd here. The loader is kept in
     * adLoader even when nothing shows, so onDestroy still resets it.
     */
    private boolean showMobvistaAd() {
        Context context = getApplicationContext();

        MvNativeHandler mvNativeHandler = null;
        Campaign mCampaign = null;
        if (chargingAd) {
            PrimaryNativeAdLoader adLoader = PrimaryNativeAdLoader.getInstance(context);
            mCampaign = adLoader.pollCampaign(context);
            mvNativeHandler = adLoader.getNativeHandler();
            this.adLoader = adLoader;
        } else if (onlyAd) {
            SecondaryNativeAdLoader adLoader = SecondaryNativeAdLoader.getInstance(context);
            mCampaign = adLoader.pollCampaign(context);
            mvNativeHandler = adLoader.getNativeHandler();
            this.adLoader = adLoader;
        } else {
            PrimaryNativeAdLoader adLoader = PrimaryNativeAdLoader.getInstance(context);
            mCampaign = adLoader.pollCampaign(context);
            mvNativeHandler = adLoader.getNativeHandler();
            adLoader.setActivity(this);
            this.adLoader = adLoader;
        }
        // Both a campaign and a handler are needed; either missing makes this return false.
        if (mCampaign != null && mvNativeHandler != null) {
            NativeAdView adView = (NativeAdView) LayoutInflater
                    .from(context)
                    .inflate(R.layout.native_ad_recommend,
                            container, false);
            adView.setCampaign(mCampaign);
            adView.setLayoutParams(new PagedView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            adView.initView();
            container.addView(adView);
            mvNativeHandler.registerView(adView, mCampaign);
            adLoader.setActivity(this);
            if (!(onlyAd || chargingAd)) {
                MobclickAgentEvent.onEvent(
                        getApplicationContext(), "ad_boost_show_para", "mobvista");
            }

            if (onlyAd) {
                MobiOfferService.recordAdShow(getApplicationContext(), "", "pro_popup", "", "mobvista");
            } else if (chargingAd) {
                MobiOfferService.recordAdShow(getApplicationContext(), "", "charging_popup", "", "mobvista");
            } else {
                MobiOfferService.recordAdShow(getApplicationContext(), "", "boost", "", "mobvista");
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Static, so the rotation carries on across dialog instances in the same process; each loop
     * pass advances it by one whether or not anything showed.
     */
    private static int adRotationIndex = 0;

    @Override
    public void onAttachedToWindow() {
        if (circle != null)
            circle.animateTo(sweepAngle);
        // While set, Facebook is tried on every pass; its first failure clears the flag so the
        // rotation takes over.
        boolean isOnlyShowFBAd = ChargingVersionService.isOnlyShowFBAd(getApplicationContext());
        // Charging mode keeps this default with all tokens; popup and boost modes read theirs from
        // config. Each source needs its token in the string, except Mobvista in slot 3.
        String adCtrString = "fb_our_yeah_bat";
        if (onlyAd) {
            adCtrString = ChargingVersionService.getPopupAdCtr(getApplicationContext());
        } else if (!chargingAd) {
            adCtrString = ChargingVersionService.getBoostAdCtr(getApplicationContext());
        }
        boolean showed = false;
        // Prime users get no ad: showed stays false, which closes popup and charging dialogs
        // below.
        if (!AppUtil.isPrimeUser(getApplicationContext())) {
        if (onlyAd || chargingAd) {
            // Four passes try each rotation slot once, e.g. starting at index 5 the order is own
            // offers (1), native ad (2), Mobvista (3), then Facebook (0). A pass whose slot is
            // disabled shows nothing and only advances the index, and in charging mode slot 2 is
            // always skipped.
            for (int i = 0; i < 4 && !showed; i++) {

                if ((adRotationIndex % 4 == 0 || isOnlyShowFBAd)
                        && adCtrString.contains("fb")) {
                    showed = showFbAd();
                    if (!showed) {
                        isOnlyShowFBAd = false;
                    }
                } else if (adRotationIndex % 4 == 1
                        && adCtrString.contains("our")) {
                    showed = showOurAd();
                } else if (adRotationIndex % 4 == 2 && !chargingAd
                        && adCtrString.contains("yeah")) {
                    showed = showYeahAd();
                } else if (adRotationIndex % 4 == 3) {
                    showed = showMobvistaAd();
                }


                adRotationIndex++;
            }
        } else {
            // Boost mode uses the same rotation, with slot 2 allowed.
            for (int i = 0; i < 4 && !showed; i++) {
                if ((adRotationIndex % 4 == 0 || isOnlyShowFBAd)
                        && adCtrString.contains("fb")) {
                    showed = showFbAd();
                    if (!showed) {
                        isOnlyShowFBAd = false;
                    }
                } else if (adRotationIndex % 4 == 1
                        && adCtrString.contains("our")) {
                    showed = showOurAd();
                } else if (adRotationIndex % 4 == 2 && adCtrString.contains("yeah")) {
                    showed = showYeahAd();
                } else if (adRotationIndex % 4 == 3) {
                    showed = showMobvistaAd();
                }

                adRotationIndex++;
            }
        }
        } else {
            showed = false;
        }

        // After a show, the mode's show time is saved and a listener is set on YeahAdManager,
        // cleared again in onDestroy.
        if (showed) {
            if (onlyAd) {
                ChargingVersionService.savePopupAdShow(getApplicationContext());
            }
            if (chargingAd) {
                ChargingVersionService.saveLastShowChargingTime(getApplicationContext());
            }

            AdClickListener mAdListener = new AdClickListener(this);
            YeahAdManager.getInstance(getApplicationContext()).setAdsEventListener(mAdListener);

            // The close button moves into the ad container and to the front so it sits above the
            // ad views just added.
            if (closeButton != null) {
                if (container != null) {
                    ((ViewGroup) closeButton.getParent())
                            .removeView(closeButton);
                    container.addView(closeButton);
                }
                closeButton.bringToFront();
                closeButton.setOnClickListener(new CloseDialogButtonListener(this));
            }

        } else if (onlyAd || chargingAd) {
            // Without an ad, popup and charging modes have nothing to show, so the layout is
            // hidden before finishing; the return skips the circle animation and the scale-in.
            if (rootLayout != null) {
                rootLayout.setVisibility(View.INVISIBLE);
            }
            finish();
            return;
        } else {
            // Boost mode without an ad keeps the progress screen: close button hidden, container
            // transparent, circle header background swapped.
            if (closeButton != null)
                closeButton.setVisibility(View.GONE);
            container.setBackgroundColor(0x0);
            circleContainer
                    .setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.clear_ad_title_bg));
        }


        // Runs toward the target that animateTo set at the top of this method.
        if (circle != null) {
            circle.startAnimation();
        }
        rootLayout.animate().scaleX(1f).scaleY(1f).setDuration(450).start();
        super.onAttachedToWindow();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme is applied before setContentView so the inflated layout uses it.
        if (ChargingVersionService.isPopupClickBlankNotClose(getApplicationContext())) {
            setTheme(R.style.ClearAdDialog);
        }
        final Intent intent = getIntent();
        onlyAd = intent.getBooleanExtra("extra_only_ad", false);
        chargingAd = intent.getBooleanExtra("extra_charging_ad", false);
        popupParam = intent.getStringExtra("extra_popup_ad_param");

        // Popup mode is checked first, so with both extras set the popup layout wins.
        if (onlyAd) {
            setContentView(R.layout.pro_popup_ad);
        } else if (chargingAd) {
            setContentView(R.layout.charging_popup_ad);
        } else {
            setContentView(R.layout.clear_loading_ad);
        }

        rootLayout = findViewById(R.id.root_layout);
        container = rootLayout.findViewById(R.id.container);

        circleContainer = findViewById(R.id.clear_circle_container);

        messageView = findViewById(R.id.clean_circle_message);

        // Null-checked because findViewById returns null when the chosen layout has no such id.
        circle = findViewById(R.id.clear_circle_icon);
        if (circle != null)
            circle.setTextColor(getResources().getColor(R.color.text_gary_color));
        // The default of 180 degrees shows as 50% in ClearAdCircle.
        sweepAngle = intent.getFloatExtra("sweepAngle", 180);

        message = intent.getStringExtra("message");
        if (messageView != null) {
            messageView.setText(message);
        }

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // Width is stretched to the full screen width; height stays as the window attributes
        // already have it.
        getWindow().setLayout((int) (metrics.widthPixels),
                getWindow().getAttributes().height);// width,height

        startTime = System.currentTimeMillis();

        // 点击关闭
        closeButton = findViewById(R.id.close);
        // Replaced by CloseDialogButtonListener once an ad shows.
        if (closeButton != null)
            closeButton.setOnClickListener(new CloseDialogListener(this));

        // Popup mode only: config either pins the window to the top or removes the root's top
        // margin.
        if (onlyAd && getWindow() != null) {
            if (ChargingVersionService.isPopupShowUpper(getApplicationContext())) {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                if (lp != null) {
                    lp.gravity = Gravity.TOP;
                    getWindow().setAttributes(lp);
                }
            } else {
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) rootLayout.getLayoutParams();
                if (lp != null) {
                    lp.topMargin = 0;
                    rootLayout.setLayoutParams(lp);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Exceptions from unregistering are swallowed so the rest of teardown still runs.
        try {
            unregisterReceiver(stopReceiver);
        } catch (Exception e) {
        }
        // Whole seconds, truncated, e.g. a 4.9 s stay logs "4".
        int useTimeInSecond = (int) ((System.currentTimeMillis() - startTime) / 1000);
        MobclickAgentEvent.onEvent(getApplicationContext(),
                "boost_fbad_stay_time_para", String.valueOf(useTimeInSecond));
        // Undoes the setActivity(this) calls made in showMobvistaAd.
        if (adLoader != null) {
            adLoader.setActivity(null);
        }
        // Detaches the listener that onAttachedToWindow set after a show.
        YeahAdManager.getInstance(getApplicationContext()).setAdsEventListener((MultiAdsEventListener) null);
        super.onDestroy();
    }
}
