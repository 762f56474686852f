/*
 * Stand-in for the Bat ad SDK's helpers: tracking URLs, the ads of a response, and the opening of
 * a resolved click.
 */
package com.obrivio.impl.util;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.obrivio.Ad;
import com.obrivio.impl.model.AdClickInfo;
import com.obrivio.impl.model.AdConfig;
import com.obrivio.impl.model.Campaign2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class AdUtils {

    /** No campaign is excluded. */
    public static boolean isExcluded(String campId) {
        return false;
    }

    public static boolean shouldRequest(Context context, String campId) {
        return !TextUtils.isEmpty(AppConfig.getAppKey(context));
    }

    public static boolean fileExists(String path) {
        return new File(path).exists();
    }

    public static Uri.Builder buildTrackingUri(String url, String placementId, String requestId, String adIds) {
        Uri.Builder builder = Uri.parse(url).buildUpon().appendQueryParameter("pid", placementId)
                .appendQueryParameter("req", requestId);
        if (adIds != null) {
            builder.appendQueryParameter("ids", adIds);
        }
        return builder;
    }

    /** The first adsNum campaigns of the response, marked with the placement and the request. */
    public static List<Ad> parseAds(boolean isCached, Context context, List<Campaign2> adData, int adsNum,
                                    String creatives, String placementId, AdConfig.ResponseTracking tracking,
                                    String requestId, String adSettings, boolean cached) {
        if (adData == null) {
            return null;
        }
        List<Ad> ads = new ArrayList<>();
        for (Campaign2 campaign : adData.subList(0, Math.min(adsNum, adData.size()))) {
            campaign.placementId = placementId;
            campaign.requestId = requestId;
            ads.add(campaign);
        }
        return ads;
    }

    public static void handleClick(Context context, AdClickInfo clickInfo) {
        String url = clickInfo.isInvalid() ? clickInfo.clickUrl : clickInfo.finalUrl;
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static boolean isActivityDeclared(Context context, Class<?> activity) {
        try {
            context.getPackageManager().getActivityInfo(new ComponentName(context, activity), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
