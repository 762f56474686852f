package com.obrivio.impl;

import android.content.Context;

import com.obrivio.impl.model.AdConfig;
import com.obrivio.impl.model.task.ResultCallback;
import com.obrivio.impl.net.AdReporter;
import com.obrivio.impl.net.AdRequestTask;
import com.obrivio.impl.util.AdUtils;

/**
 * Acts only when the cached config is missing or its state is not 1.
 */
final class CampaignRefreshCallback implements ResultCallback {
    private Context context;
    private String campId;

    CampaignRefreshCallback(Context context, String campId) {
        this.context = context;
        this.campId = campId;
    }

    @Override
    public final void onResult(Object result) {
        AdConfig response = (AdConfig) result;
        if (response == null || response.state != 1) {
            // Requests again when allowed, otherwise just reports.
            if (AdUtils.shouldRequest(context, campId)) {
                AdRequestTask.request(context, campId, 0);
            } else {
                AdReporter.report(context, campId, 0);
            }
        }
    }
}
