/*
 * Immutable top site built by NewsUtils.parseTopSites, with "" in any field whose key the feed
 * lacks; TopSiteClickListener opens its url.
 */
package com.example.search.model;

/**
 * One top site: its name, icon and address.
 */
public final class SourceItem {
    private final String name;
    private final String iconUrl;
    private final String url;

    public SourceItem(String name, String iconUrl, String url) {
        this.name = name;
        this.iconUrl = iconUrl;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getUrl() {
        return url;
    }
}
