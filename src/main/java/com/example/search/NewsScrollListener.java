/*
 * Calls the adapter's load-more listener when scrolling stops with the last adapter row visible.
 * Checking only on the change to idle gives one call per scroll rather than one per movement.
 */
package com.example.search;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Asks for more news when the footer scrolls into view.
 */
final class NewsScrollListener extends RecyclerView.OnScrollListener {
    final MoreNewsActivity activity;

    NewsScrollListener(MoreNewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // The cast requires a LinearLayoutManager or a subclass of it, such as GridLayoutManager.
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (newState == RecyclerView.SCROLL_STATE_IDLE
                && manager.findLastVisibleItemPosition() == activity.adapter.getItemCount() - 1) {
            activity.adapter.getListener().onLoadMore();
        }
    }
}
