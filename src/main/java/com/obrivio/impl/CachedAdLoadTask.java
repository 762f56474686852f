package com.obrivio.impl;

import com.obrivio.impl.model.task.BackgroundTask;
import com.obrivio.impl.model.task.ResultCallback;
import com.obrivio.impl.net.AdRequestTask;

/**
 * Reads the cached response off the main thread for NativeAdLoadCallback.
 */
final class CachedAdLoadTask extends BackgroundTask {
    private NativeAdManager manager;

    CachedAdLoadTask(NativeAdManager manager, ResultCallback callback) {
        super(callback);
        this.manager = manager;
    }

    @Override
    protected final Object loadInBackground() {
        return AdRequestTask.loadCached(manager.context);
    }
}
