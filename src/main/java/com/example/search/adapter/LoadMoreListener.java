package com.example.search.adapter;

/**
 * Asked for the next page when the list reaches its footer.
 */
public interface LoadMoreListener {
    /**
     * NewsScrollListener calls this each time scrolling stops at the footer.
     */
    void onLoadMore();
}
