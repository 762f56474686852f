/*
 * Downloads one thumbnail off the UI thread for PreviewGridAdapter and sets it on the ImageView it
 * targets. The target is held weakly and can be cleared with setTarget(null), so a task that
 * outlives or loses its view drops its result.
 */
package com.welrovan.theme.store;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.welrovan.theme.store.config.WpaperConfigService;

import java.lang.ref.WeakReference;

public final class PreviewGridLoadTask
extends AsyncTask<String, Void, Bitmap> {
    private WeakReference<ImageView> target;
    final PreviewGridAdapter adapter;

    public PreviewGridLoadTask(PreviewGridAdapter previewGridAdapter) {
        this.adapter = previewGridAdapter;
    }

    public final void setTarget(ImageView imageView) {
        if (imageView == null) {
            this.target = null;
        } else {
            this.target = new WeakReference<>(imageView);
        }
    }

    @Override
    protected final Bitmap doInBackground(String ... urls) {
        // Only the first URL is used, and loading goes through the adapter's context.
        return WpaperConfigService.loadBitmap(this.adapter.context, Uri.parse(urls[0]));
    }

    @Override
    protected final void onPostExecute(Bitmap bitmap) {
        // Both checks are needed: the adapter may have detached the target, or the view may have
        // been collected.
        if (this.target != null && this.target.get() != null) {
            this.target.get().setImageBitmap(bitmap);
        }
    }
}
