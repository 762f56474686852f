package com.obrivio.impl;

import com.obrivio.impl.dispatch.AdLoadTask;
import com.obrivio.impl.model.AdConfig;
import com.obrivio.impl.model.task.ResultCallback;
import com.obrivio.impl.net.AdRequestTask;

/**
 * With forRequest and a fresh cache, processes it; otherwise requests anew, tagged with the
 * campaign id.
 */
final class ClickReportCallback implements ResultCallback {
    private NativeAdManager emanager;
    private boolean forRequest;
    private String campId;

    ClickReportCallback(NativeAdManager manager, boolean forSaving, String campId) {
        emanager = manager;
        forRequest = forSaving;
        this.campId = campId;
    }

    @Override
    public final void onResult(Object result) {
        AdConfig response = (AdConfig) result;
        // Checks result for null, not response; same object after the cast.
        if (forRequest && result != null && !response.isExpired()) {
            AdLoadTask.process(emanager.context, response, false, null);
            return;
        }
        // No listener: the result of this request is not handed back to a manager.
        AdRequestTask mTask = new AdRequestTask(emanager.context, null);
        mTask.campId = campId;
        mTask.start();
    }
}
