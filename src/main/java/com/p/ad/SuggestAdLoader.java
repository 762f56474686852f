/*
 * Builds up to two suggestion entries from several ad sources. getMixedAppInfos merges battery-ad
 * and own-offer beans selected by the recent-ad config string, removes installed apps, shuffles
 * the list and converts it. getNativeAppInfos and getCampaignAppInfos do the same for CloudTech
 * natives and Mobvista campaigns. Each entry gets an infoType code for its source. Entries whose
 * iconBitmap is still null right after the Picasso call are skipped.
 */
package com.p.ad;

import android.content.Context;
import android.text.TextUtils;

import com.charging.model.AdBean;
import com.charging.model.BatAdManager;
import com.charging.model.MobiOfferService;
import com.charging.model.YeahNativeAdManager;
import com.cloudtech.ads.core.CTAdvanceNative;
import com.lib.ch.ChargingVersionService;
import com.mobvista.msdk.out.Campaign;
import com.p.launcher.AppInfo;
import com.p.launcher.SuggestAppInfo;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;

public class SuggestAdLoader {
    private static final String TAG = SuggestAdLoader.class.getName();

    public static final ArrayList<AppInfo> getMixedAppInfos(final Context context) {
        final ArrayList<AppInfo> list = new ArrayList<AppInfo>();
        final String recentAdCtr = ChargingVersionService.getRecentAdCtr(context);
        final ArrayList<AdBean> list2 = new ArrayList<AdBean>();
        // The config string is searched for substrings: bat enables battery ads and our enables
        // own offers, and both may be present.
        if (recentAdCtr.contains("bat")) {
            // The result of this first call, made with true, is discarded; the list from the
            // second call is the one converted.
            BatAdManager.getInstance(context).getBatAds(true);
            BatAdManager.fillAdBeans(BatAdManager.getInstance(context).getBatAds(false), list2);
        }
        ArrayList<AdBean> list3 = new ArrayList<AdBean>();
        int size = 0;
        final int adRandomNum = ChargingVersionService.getAdRandomNum(context);
        // Own offers also depend on isOtherAllowKKAd, and a JSON failure leaves them as an empty
        // list.
        if (ChargingVersionService.isOtherAllowKKAd(context) && recentAdCtr.contains("our")) {
            try {
                list3 = MobiOfferService.getKKAds(context, adRandomNum);
            }
            catch (JSONException ex) {}
        }
        final ArrayList<AdBean> list4 = new ArrayList<AdBean>();
        // adRandomNum caps the battery ads and is also the count of own offers requested. For
        // example, with 3 and five battery beans, three battery beans are kept before the own
        // offers are appended.
        list4.addAll(list2.subList(0, Math.min(adRandomNum, list2.size())));
        list4.addAll(list3);
        try {
            // If removal throws, the exception goes to the handler below and the list is used as
            // it stands.
            ClearAdDialogActivity.removeInstalledApps(list4);
        }
        catch (Exception ex2) {
            com.b.a.b.a(context, ex2);
        }
        // Shuffling picks the two entries at random from all candidates; otherwise the battery
        // ads, which are added first, would always come first.
        Collections.shuffle(list4);
        // Scans until two entries are built or the candidates run out. Candidates without an icon
        // ready are skipped, so fewer than two may come back.
        for (; list.size() < 2 && size < list4.size(); ++size) {
            final AdBean wrapperAdBean = list4.get(size);
            final SuggestAppInfo sai = new SuggestAppInfo();
            if (!TextUtils.isEmpty(wrapperAdBean.iconUrl)) {
                Picasso.with(context).load(wrapperAdBean.iconUrl).into(sai);
            }
            int infoType = 0;
            if (sai.iconBitmap != null) {
                sai.title = wrapperAdBean.title;
                sai.mBatAd = wrapperAdBean.batAd;
                // Type codes are 103 for a battery ad, 104 for ad type 6, 107 for ad type 8 (which
                // also keeps pidHead) and 105 for any other.
                if (sai.mBatAd != null) {
                    infoType = 103;
                }
                else if (wrapperAdBean.adType == 6) {
                    infoType = 104;
                }
                else if (wrapperAdBean.adType == 8) {
                    infoType = 107;
                    sai.mPidHead = wrapperAdBean.pidHead;
                }
                else {
                    infoType = 105;
                }
                sai.infoType = infoType;
                // Battery ads carry no offer source
                if (sai.mBatAd == null) {
                    sai.mOfferSource = wrapperAdBean.offerSource;
                }
                sai.mPkgName = wrapperAdBean.pkgName;
                sai.mMarketUrl = wrapperAdBean.marketUrl;
                sai.mClickCallbackUrl = wrapperAdBean.clickCallbackUrl;
                sai.campId = wrapperAdBean.campId + "";
                list.add(sai);
            }
        }
        return list;
    }

    public static ArrayList<AppInfo> getNativeAppInfos(final Context context) {
        final ArrayList<AppInfo> list = new ArrayList<AppInfo>();
        // Landscape returns an empty list, as in FbRecentAdManager.
        if (context.getResources().getConfiguration().orientation == 2) {
            return list;
        }
        final ArrayList<CTAdvanceNative> nativeAds = YeahNativeAdManager.getInstance(context).getNativeAds();
        if (nativeAds == null) {
            return list;
        }
        // Walks the loaded natives in order, without shuffling, and stops at two usable entries.
        for (int i = 0; i < nativeAds.size() && list.size() < 2; ++i) {
            final CTAdvanceNative yeahNative = nativeAds.get(i);
            final String iconUrl = yeahNative.getIconUrl();
            final SuggestAppInfo sai = new SuggestAppInfo();
            sai.title = yeahNative.getTitle();
            sai.mYeahNative = yeahNative;
            if (!TextUtils.isEmpty(iconUrl)) {
                Picasso.with(context).load(iconUrl).into(sai);
            }
            if (sai.iconBitmap != null) {
                // 108 marks a CloudTech native entry, which keeps the native object set above.
                sai.infoType = 108;
                list.add(sai);
            }
        }
        return list;
    }

    public static ArrayList<AppInfo> getCampaignAppInfos(final Context context) {
        final ArrayList<AppInfo> list = new ArrayList<AppInfo>();
        if (context.getResources().getConfiguration().orientation == 2) {
            return list;
        }
        // Campaigns come from TertiaryNativeAdLoader, and a null list yields no entries.
        final List<Campaign> campaigns = TertiaryNativeAdLoader.getInstance(context).getCampaigns(context);
        if (campaigns == null) {
            return list;
        }
        for (int i = 0; i < campaigns.size() && list.size() < 2; ++i) {
            final Campaign campaign = campaigns.get(i);
            final String iconUrl = campaign.getIconUrl();
            final SuggestAppInfo sai = new SuggestAppInfo();
            sai.title = campaign.getAppName();
            sai.mCampaign = campaign;
            if (!TextUtils.isEmpty(iconUrl)) {
                Picasso.with(context).load(iconUrl).into(sai);
            }
            if (sai.iconBitmap != null) {
                // 109 marks a campaign entry; selection otherwise matches getNativeAppInfos.
                sai.infoType = 109;
                list.add(sai);
            }
        }
        return list;
    }
}
