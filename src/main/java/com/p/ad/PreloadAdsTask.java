/*
 * Preloads the primary and then the secondary native ad loader off the main thread, passing both
 * the application context.
 */
package com.p.ad;

import android.content.Context;
import android.os.AsyncTask;

/**
 * Fills the dialog's Mobvista caches ahead of time.
 */
final class PreloadAdsTask extends AsyncTask<Void, Void, Void> {
    private final Context context;

    PreloadAdsTask(final Context context) {
        // Only the application context is kept, so the task holds no reference to the caller's
        // context while it runs.
        this.context = context.getApplicationContext();
    }

    @Override
    protected final Void doInBackground(final Void... params) {
        PrimaryNativeAdLoader.getInstance(context).preload(context);
        SecondaryNativeAdLoader.getInstance(context).preload(context);
        return null;
    }
}
