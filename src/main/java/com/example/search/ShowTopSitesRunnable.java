/*
 * Copies the activity's topSites list into the adapter and redraws it; it must run on the UI
 * thread, where TopSitesCallback posts it.
 */
package com.example.search;

/**
 * Shows the loaded top sites.
 */
final class ShowTopSitesRunnable implements Runnable {
    final SearchActivity activity;

    ShowTopSitesRunnable(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.topSitesAdapter.setItems(activity.topSites);
        activity.topSitesAdapter.notifyDataSetChanged();
    }
}
