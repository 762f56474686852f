/*
 * Sets the activity's sentence text view from the given item; OneWordCallback builds it on the
 * worker thread and posts it with runOnUiThread.
 */
package com.example.search;

import com.example.search.model.OneWordItem;

/**
 * Shows the sentence of the day.
 */
final class ShowOneWordRunnable implements Runnable {
    final SearchActivity activity;
    final OneWordItem item;

    ShowOneWordRunnable(SearchActivity activity, OneWordItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void run() {
        activity.oneWordText.setText(item.getSentence());
    }
}
