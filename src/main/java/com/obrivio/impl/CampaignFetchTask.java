package com.obrivio.impl;

import android.content.Context;

import com.obrivio.impl.model.task.BackgroundTask;
import com.obrivio.impl.model.task.ResultCallback;
import com.obrivio.impl.net.AdRequestTask;

/**
 * Loads the cached response in the background for CampaignRefreshCallback.
 */
final class CampaignFetchTask extends BackgroundTask {
    private Context context;

    CampaignFetchTask(ResultCallback callback, Context context) {
        super(callback);
        this.context = context;
    }

    @Override
    protected final Object loadInBackground() {
        return AdRequestTask.loadCached(context);
    }
}
