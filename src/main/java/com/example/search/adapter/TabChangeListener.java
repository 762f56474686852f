package com.example.search.adapter;

import com.example.search.model.SourceItem;

/**
 * Told which top site was tapped.
 */
public interface TabChangeListener {
    /**
     * Gets the tapped site, and TopSiteClickListener opens its address.
     */
    void onTabClick(SourceItem site);
}
