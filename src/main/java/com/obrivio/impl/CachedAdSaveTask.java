package com.obrivio.impl;

import com.obrivio.impl.model.task.BackgroundTask;
import com.obrivio.impl.model.task.ResultCallback;
import com.obrivio.impl.net.AdRequestTask;

/**
 * Reads the cached response in the background for ClickReportCallback.
 */
final class CachedAdSaveTask extends BackgroundTask {
    private NativeAdManager manager;

    CachedAdSaveTask(NativeAdManager manager, ResultCallback callback) {
        super(callback);
        this.manager = manager;
    }

    @Override
    protected final Object loadInBackground() {
        return AdRequestTask.loadCached(manager.context);
    }
}
