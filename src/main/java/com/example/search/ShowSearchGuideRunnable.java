package com.example.search;

import android.widget.Toast;

/**
 * Tells a user who came from the guide what the search bar does.
 */
final class ShowSearchGuideRunnable implements Runnable {
    final SearchActivity activity;

    ShowSearchGuideRunnable(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Posted as a runnable so the toast is shown from the UI thread.
        Toast.makeText(activity, R.string.search_guide, Toast.LENGTH_LONG).show();
    }
}
