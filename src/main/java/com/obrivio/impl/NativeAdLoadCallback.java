package com.obrivio.impl;

import com.obrivio.impl.dispatch.AdLoadTask;
import com.obrivio.impl.model.AdConfig;
import com.obrivio.impl.model.task.ResultCallback;
import com.obrivio.impl.net.AdRequestTask;

/**
 * Uses a fresh cached response, else starts a new network request.
 */
final class NativeAdLoadCallback implements ResultCallback {
    private NativeAdManager emanager;

    NativeAdLoadCallback(NativeAdManager manager) {
        emanager = manager;
    }

    @Override
    public final void onResult(Object result) {
        AdConfig response = (AdConfig) result;
        if (response != null && !response.isExpired()) {
            response.cached = true;
            // Handled first, then saved again.
            emanager.handleAdResponse(response, true, emanager.adBuild);

            AdLoadTask.saveResponse(emanager.context, response);
            return;
        }

        new AdRequestTask(emanager.context, emanager).start();
    }
}
