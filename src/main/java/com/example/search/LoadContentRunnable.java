package com.example.search;

/**
 * Loads the sentence, hot words, top sites and news, each from its cache or its server.
 */
final class LoadContentRunnable implements Runnable {
    final SearchActivity activity;

    LoadContentRunnable(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The four loads start in this fixed order. The callbacks shown here each post their own
        // results to the UI thread.
        SearchActivity.loadOneWord(activity);
        SearchActivity.loadHotWords(activity);
        SearchActivity.loadTopSites(activity);
        SearchActivity.loadNews(activity);
    }
}
