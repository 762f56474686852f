/*
 * Touches views, so it must run on the UI thread; NewsCallback and NewsLoadFailedRunnable later
 * cancel the same spinner and hide the icon.
 */
package com.example.search;

import android.view.View;

/**
 * Shows the news card's spinning loading icon.
 */
final class NewsLoadingRunnable implements Runnable {
    final SearchActivity activity;

    NewsLoadingRunnable(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.newsIcon.setVisibility(View.VISIBLE);
        activity.hotWordSpinner.start();
    }
}
