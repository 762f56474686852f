/*
 * Stand-in for the Bat ad SDK's ad response: its state and status code, the campaigns, the
 * result-tracking URL, and when it was answered.
 */
package com.obrivio.impl.model;

import java.util.List;

public class AdConfig {
    /** A response is fresh for an hour. */
    private static final long TTL = 60 * 60 * 1000L;

    public static class ResponseTracking {
        public String url;
    }

    public int state;
    public int statusCode;
    public List<Campaign2> adData;
    public ResponseTracking tracking;
    public String adSettings;
    public boolean cached;
    public final long time = System.currentTimeMillis();

    public boolean isExpired() {
        return System.currentTimeMillis() - time > TTL;
    }
}
