package com.example.search;

/**
 * Shows the first six of the loaded hot words.
 */
final class ShowHotWordsRunnable implements Runnable {
    final SearchActivity activity;

    ShowHotWordsRunnable(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Reads allHotWords, which the callback set before posting this.
        activity.refreshHotWords();
    }
}
