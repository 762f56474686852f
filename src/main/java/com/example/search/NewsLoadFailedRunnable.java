/*
 * Stops the spinner and hides the news icon that NewsLoadingRunnable showed, leaving any listed
 * news untouched.
 */
package com.example.search;

import android.view.View;

/**
 * Stops the news card's loading icon.
 */
final class NewsLoadFailedRunnable implements Runnable {
    final SearchActivity activity;

    NewsLoadFailedRunnable(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.hotWordSpinner.cancel();
        activity.newsIcon.setVisibility(View.GONE);
    }
}
