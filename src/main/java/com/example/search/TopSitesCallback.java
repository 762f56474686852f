/*
 * On the worker thread, a fetched top-site feed is written to TopSites.txt, parsed into the
 * activity's topSites and posted for display.
 */
package com.example.search;

import com.example.search.utils.AppUtils;
import com.example.search.utils.HttpUtils;
import com.example.search.utils.NewsUtils;

import java.io.IOException;

/**
 * Caches and shows the fetched top sites.
 */
final class TopSitesCallback implements HttpUtils.Callback {
    final SearchActivity activity;

    TopSitesCallback(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String body) {
        AppUtils.writeCacheFile("TopSites.txt", body);
        activity.topSites = NewsUtils.parseTopSites(body);
        activity.runOnUiThread(new ShowTopSitesRunnable(activity));
    }

    /**
     * A failed fetch leaves topSites and the tiles as they were; the cache is not read here.
     */
    @Override
    public void onFailure(IOException e) {
    }
}
