package com.p.launcher.pageindicators;

/**
 * Shows which page of a paged view is in sight.
 */
public interface PageIndicator {

    /**
     * The paged view scrolled to currentScroll of totalScroll.
     */
    void setScroll(int currentScroll, int totalScroll);

    /**
     * One marker per page, so numMarkers is the page count.
     */
    void setMarkersCount(int numMarkers);

    /**
     * activePage counts from 0.
     */
    void setActiveMarker(int activePage);
}
