package com.example.search;

import android.view.View;

/**
 * Turns the hot words' refresh button into a spinning loading icon.
 */
final class HotWordsLoadingRunnable implements Runnable {
    final SearchActivity activity;

    HotWordsLoadingRunnable(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // This touches views, so it has to run on the UI thread.
        activity.refreshButton.setVisibility(View.GONE);
        activity.refreshIcon.setVisibility(View.VISIBLE);
        activity.newsSpinner.start();
    }
}
