/*
 * Stand-in for the Bat ad SDK's queue of tracking requests: the tracking servers are not served,
 * so the URLs are logged.
 */
package com.obrivio.impl.request;

import android.content.Context;
import android.util.Log;

public final class UrlRequestQueue {
    private static final UrlRequestQueue sInstance = new UrlRequestQueue();

    public static UrlRequestQueue getInstance(Context context) {
        return sInstance;
    }

    public void add(String url) {
        Log.d("UrlRequestQueue", url);
    }
}
