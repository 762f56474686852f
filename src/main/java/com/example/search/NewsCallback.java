/*
 * Serves as both the news fetch callback and the UI runnable that callback posts. onSuccess runs
 * on the worker thread: it caches the body in News.txt, keeps the stories of the activity's
 * country in a field, then posts itself so run can install them in the adapter. A failure is
 * handed to the activity.
 */
package com.example.search;

import android.view.View;

import com.example.search.model.NewsItem;
import com.example.search.utils.AppUtils;
import com.example.search.utils.HttpUtils;
import com.example.search.utils.NewsUtils;

import java.io.IOException;
import java.util.List;

/**
 * Caches the fetched news, then shows the country's stories on the UI thread; a failed fetch
 * stops the loading icon.
 */
final class NewsCallback implements HttpUtils.Callback, Runnable {
    final SearchActivity activity;
    private List<NewsItem> news;

    NewsCallback(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String body) {
        AppUtils.writeCacheFile("News.txt", body);
        // Stories of other countries are dropped here, and a body that is not a JSON array gives
        // an empty list.
        news = NewsUtils.parseNews(body, activity.countryBundle.getString("country"));
        activity.runOnUiThread(this);
    }

    @Override
    public void onFailure(IOException e) {
        activity.onNewsLoadFailed();
    }

    @Override
    public void run() {
        activity.hotWordSpinner.cancel();
        activity.newsIcon.setVisibility(View.GONE);
        activity.newsList = news;
        activity.newsAdapter.setItems(news);
        activity.newsAdapter.notifyDataSetChanged();
    }
}
