/*
 * Stand-in for the charging module's offer service: the offer server is not served, so there are
 * no offers, shows and clicks are written to the log, and an offer's market URL gets its pid tag
 * and opens in the browser or store. The launcher's drawer calls the same service under other
 * names (a, reportClickAction, build*Url).
 */
package com.charging.model;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.charging.util.DeviceIds;

import java.util.ArrayList;

import org.json.JSONException;

public final class MobiOfferService {
    private static final String TAG = "MobiOfferService";

    public static ArrayList<OfferInfo> getOffers(Context context) throws JSONException {
        return new ArrayList<>();
    }

    public static ArrayList<AdBean> getKKAds(Context context, int count) throws JSONException {
        return new ArrayList<>();
    }

    public static void recordAdShow(Context context, String campId, String place, String pkg, String source) {
        Log.d(TAG, "show " + place + " " + source + " " + campId + " " + pkg);
    }

    public static void a(Context context, String campId, String place, String pkg, String source) {
        recordAdShow(context, campId, place, pkg, source);
    }

    public static void reportClick(Context context, String campId, String place, String pkg, String source) {
        Log.d(TAG, "click " + place + " " + source + " " + campId + " " + pkg);
    }

    public static void reportAdAction(Context context, String campId, String place, String pkg, String source,
                                      String action) {
        Log.d(TAG, action + " " + place + " " + source + " " + campId + " " + pkg);
    }

    public static void reportClickAction(Context context, String campId, String place, String pkg, String source,
                                         String action) {
        reportAdAction(context, campId, place, pkg, source, action);
    }

    public static String appendYPidParam(Context context, String url, String tag) {
        return Uri.parse(url).buildUpon().appendQueryParameter("pid", tag).toString();
    }

    public static String appendPidParam(Context context, String url, String tag) {
        return appendYPidParam(context, url, tag);
    }

    public static String appendMPidParam(Context context, String url, String tag) {
        return appendYPidParam(context, url, tag);
    }

    public static String buildUrl(Context context, String url, String tag) {
        return appendYPidParam(context, url, tag);
    }

    public static String buildPidUrl(Context context, String url, String tag) {
        return appendYPidParam(context, url, tag);
    }

    public static String buildMPidUrl(Context context, String url, String tag) {
        return appendYPidParam(context, url, tag);
    }

    public static String getDeviceInfo(Context context) {
        return DeviceIds.getAdvertisingId(context);
    }

    public static String getOfferSource(Context context) {
        return context.getPackageName();
    }

    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "nothing opens " + url);
        }
    }
}
