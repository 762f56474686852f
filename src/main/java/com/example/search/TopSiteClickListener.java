/*
 * Receives a tapped top site and opens its address through AppUtils.openUrl, which starts a view
 * intent in a new task.
 */
package com.example.search;

import com.example.search.adapter.TabChangeListener;
import com.example.search.model.SourceItem;
import com.example.search.utils.AppUtils;

/**
 * Opens the tapped top site.
 */
final class TopSiteClickListener implements TabChangeListener {
    final SearchActivity activity;

    TopSiteClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabClick(SourceItem site) {
        AppUtils.openUrl(activity, site.getUrl());
    }
}
