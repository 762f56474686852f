/*
 * Downloads one thumbnail for OnlineWallpaperAdapter in the background and puts it on the target
 * ImageView if that view is still set.
 */
package com.welrovan.theme.store;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.welrovan.theme.store.config.WpaperConfigService;

import java.lang.ref.WeakReference;

public final class WallpaperThumbnailTask extends AsyncTask {

    final OnlineWallpaperAdapter adapter;
    /**
     * Held weakly so a pending download does not keep the view alive; a null value means the
     * result is dropped.
     */
    private WeakReference<ImageView> imageViewRef;

    public WallpaperThumbnailTask(OnlineWallpaperAdapter adapter) {
        this.adapter = adapter;
    }

    public final void setTargetView(ImageView imageView) {
        if (imageView == null) {
            imageViewRef = null;
        } else {
            imageViewRef = new WeakReference<>(imageView);
        }
    }

    @Override
    protected final Object doInBackground(Object[] params) {

        String[] param = (String[]) params;
        // params[0] is the thumbnail URL string passed in by OnlineWallpaperAdapter.getView.
        return WpaperConfigService.loadBitmap(adapter.context, Uri.parse(param[0]));
    }

    @Override
    protected final void onPostExecute(Object p) {
        Bitmap b = (Bitmap) p;
        if (imageViewRef != null && imageViewRef.get() != null) {
            imageViewRef.get().setImageBitmap(b);
        }
    }
}
