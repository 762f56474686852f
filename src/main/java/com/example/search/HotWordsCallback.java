/*
 * Runs on the HTTP worker thread. A fetched hot-word feed is written to HotWord.txt, parsed into
 * the activity's allHotWords and shown on the UI thread. When the fetch fails, the cached file is
 * parsed instead, which gives an empty list if there is no cache.
 */
package com.example.search;

import com.example.search.utils.AppUtils;
import com.example.search.utils.HttpUtils;
import com.example.search.utils.NewsUtils;

import java.io.IOException;

/**
 * Caches and shows the fetched hot words; when the fetch fails the cached ones are shown.
 */
final class HotWordsCallback implements HttpUtils.Callback {
    final SearchActivity activity;

    HotWordsCallback(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String body) {
        AppUtils.writeCacheFile("HotWord.txt", body);
        activity.allHotWords = NewsUtils.parseHotWords(body);
        activity.runOnUiThread(new ShowHotWordsRunnable(activity));
    }

    @Override
    public void onFailure(IOException e) {
        activity.allHotWords = NewsUtils.parseHotWords(AppUtils.readCacheFile("HotWord.txt"));
        activity.runOnUiThread(new ShowHotWordsRunnable(activity));
    }
}
