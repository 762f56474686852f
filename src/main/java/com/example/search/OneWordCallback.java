/*
 * Handles the sentence fetch on the worker thread. Success caches the body in OneWord.txt, records
 * today's date under downTime and posts the parsed sentence. Failure falls back to the text the
 * caller passed in as cached.
 */
package com.example.search;

import android.text.TextUtils;

import com.example.search.utils.AppUtils;
import com.example.search.utils.HttpUtils;
import com.example.search.utils.NewsUtils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Caches the fetched sentence with today's date and shows it; when the fetch fails the cached one
 * is shown.
 */
final class OneWordCallback implements HttpUtils.Callback {
    final SearchActivity activity;
    final String cached;

    OneWordCallback(SearchActivity activity, String cached) {
        this.activity = activity;
        this.cached = cached;
    }

    @Override
    public void onSuccess(String body) {
        AppUtils.writeCacheFile("OneWord.txt", body);
        activity.prefs.edit()
                .putString("downTime", new SimpleDateFormat("yyyy-MM-dd").format(new Date())).commit();
        activity.runOnUiThread(new ShowOneWordRunnable(activity, NewsUtils.parseOneWord(body)));
    }

    @Override
    public void onFailure(IOException e) {
        // A null or empty cached text shows nothing, so the sentence already on screen stays.
        if (!TextUtils.isEmpty(cached)) {
            activity.runOnUiThread(new ShowOneWordRunnable(activity, NewsUtils.parseOneWord(cached)));
        }
    }
}
