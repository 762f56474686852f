/*
 * Immutable story built by NewsUtils.parseNews; every field is final and set once in the
 * constructor.
 */
package com.example.search.model;

/**
 * One news story; the publish time reads "yyyy-MM-dd HH:mm:ss" and a null image URL means none.
 */
public final class NewsItem {
    private final String title;
    private final String source;
    private final String url;
    /**
     * Null when the feed object has no image key or its value is JSON null; the other fields hold
     * "" for a missing key.
     */
    private final String imageUrl;
    private final String publishTime;

    public NewsItem(String title, String source, String url, String imageUrl, String publishTime) {
        this.title = title;
        this.source = source;
        this.url = url;
        this.imageUrl = imageUrl;
        this.publishTime = publishTime;
    }

    public String getTitle() {
        return title;
    }

    public String getSource() {
        return source;
    }

    public String getUrl() {
        return url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getPublishTime() {
        return publishTime;
    }
}
