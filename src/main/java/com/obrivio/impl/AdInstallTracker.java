package com.obrivio.impl;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.obrivio.impl.connectivity.NetworkMonitor;
import com.obrivio.impl.connectivity.NetworkState;
import com.obrivio.impl.model.AdRecord;
import com.obrivio.impl.net.AdRequestTask;
import com.obrivio.impl.request.UrlRequestQueue;
import com.obrivio.impl.request.db.AdColumns;
import com.obrivio.impl.request.db.AdDatabase;
import com.obrivio.impl.util.AdUtils;
import com.obrivio.impl.util.AppConfig;
import com.obrivio.impl.util.db.AdRecordDatabase;

/**
 * Records campaign clicks and decides whether campaign data must be refreshed.
 */
public final class AdInstallTracker {
    public static String lastReferrer;

    public static final String DB_TABLE = Constants.DB_TABLE_NAME;
    public static final String DB_COLUMN = Constants.DB_COLUMN_NAME;

    /**
     * The click row is stored before the id checks, so empty or excluded ids are still recorded.
     */
    public static void onCampaignClick(Context context, String campaignId) {
        AppConfig.refreshInstallState(context);
        AppConfig.refreshClickState(context);
        ContentValues values = new ContentValues();
        values.put(AdColumns.CAMP_ID, campaignId);
        values.put(AdColumns.TIMESTAMP, System.currentTimeMillis());
        AdDatabase mADDB = AdDatabase.getInstance(context);
        mADDB.insert(values);

        if (TextUtils.isEmpty(campaignId) || AdUtils.isExcluded(campaignId)) {
            return;
        }

        AdRecordDatabase recordDB = AdRecordDatabase.getInstance(context);
        AdRecord mRecord = recordDB.findByCampId(campaignId);

        // Network state is read once so both checks below use the same snapshot.
        NetworkState oldNetInfo = NetworkMonitor.getInstance(context).getState();

        // Click tracking is resent only for an unexpired record with request id and tracking URL.
        if (mRecord != null && !mRecord.isExpired(context)) {
            if (!TextUtils.isEmpty(mRecord.requestId) && !TextUtils.isEmpty(mRecord.clickTrackUrl)) {
                Uri.Builder builder = AdUtils.buildTrackingUri(mRecord.clickTrackUrl, mRecord.placementId, mRecord.requestId, null);
                String result = builder.toString();

                UrlRequestQueue.getInstance(context).add(result);
            }
        }

        // Refreshes when no fresh record exists and the campaign status is unchanged, or whenever
        // the network state changed.
        if (((mRecord == null || (mRecord != null && mRecord.isExpired(context)))
                && !AppConfig.getCampaignStatus(context, campaignId).changed) || oldNetInfo.hasChanged()) {
            // Connected goes through the cached config first; otherwise requests directly.
            if (oldNetInfo.enabled && oldNetInfo.isConnected()) {
                CampaignFetchTask mTask = new CampaignFetchTask(new CampaignRefreshCallback(context, campaignId), context);
                mTask.start();
            } else {
                AdRequestTask.request(context, campaignId, 0);
            }
        }
    }

}
