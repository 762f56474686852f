/*
 * Background thumbnail download for PreviewListAdapter. doInBackground loads the first URL through
 * WpaperConfigService using the adapter's context, and onPostExecute sets the result on the target
 * ImageView. The view is held by a weak reference, which the adapter clears with setTarget(null)
 * when it reuses the view.
 */
package com.welrovan.theme.store;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.welrovan.theme.store.config.WpaperConfigService;

import java.lang.ref.WeakReference;

public final class PreviewLoadTask
extends AsyncTask<String, Void, Bitmap> {
    private WeakReference<ImageView> target;
    final PreviewListAdapter adapter;

    public PreviewLoadTask(PreviewListAdapter previewListAdapter) {
        this.adapter = previewListAdapter;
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
        return WpaperConfigService.loadBitmap(this.adapter.context, Uri.parse(urls[0]));
    }

    @Override
    protected final void onPostExecute(Bitmap bitmap) {
        // Skipped when the target was detached or the view was collected; a null bitmap is still
        // set and clears the image.
        if (this.target != null && this.target.get() != null) {
            this.target.get().setImageBitmap(bitmap);
        }
    }
}
