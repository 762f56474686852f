/*
 * Loads the next page when the list asks for more, and ends the list once a page adds fewer rows
 * than the activity's limit.
 */
package com.example.search;

import com.example.search.adapter.LoadMoreListener;

/**
 * Appends the next page of cached news; a short page ends the list.
 */
final class NewsClickListener implements LoadMoreListener {
    final MoreNewsActivity activity;

    NewsClickListener(MoreNewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        if (!activity.hasMore) {
            return;
        }
        int before = activity.adapter.getItemCount();
        activity.currentPage++;
        activity.loadNews(activity.currentPage);
        // The row count before and after the load gives how many rows the page added; for example,
        // with limit 6, a page adding 4 rows ends the list.
        if (activity.adapter.getItemCount() - before < activity.limit) {
            activity.hasMore = false;
            activity.adapter.hideLoading();
            activity.adapter.showEnd();
        }
    }
}
