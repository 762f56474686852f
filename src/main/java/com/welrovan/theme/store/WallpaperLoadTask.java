/*
 * Loads the image to be cropped. onPreExecute shows the activity's loading state, and
 * doInBackground fetches the first Uri synchronously through Picasso. onPostExecute either hands
 * the bitmap to the crop view or, when loading failed, finishes the activity with a toast. The
 * loading state is cleared in both cases.
 */
package com.welrovan.theme.store;

import com.squareup.picasso.Picasso;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.IOException;

final class WallpaperLoadTask
extends AsyncTask<Uri, Void, Bitmap> {
    final WallpaperCropperActivity activity;
    public Context context;

    public WallpaperLoadTask(WallpaperCropperActivity wallpaperCropperActivity, Context context) {
        this.activity = wallpaperCropperActivity;
        this.context = context;
    }

    private Bitmap loadBitmap(Uri ... uris) {
        Bitmap bitmap = null;
        try {
            bitmap = Picasso.with(this.context).load(uris[0]).get();
        }
        catch (OutOfMemoryError oe) {
            oe.printStackTrace();
            System.gc();
            // Out of memory finishes the activity from the background thread and returns null, so
            // onPostExecute also takes its failure branch.
            this.activity.finish();
        }
        catch (IOException e) {
            // An I/O failure just yields null.
            e.printStackTrace();
        }
        return bitmap;
    }

    @Override
    protected final Bitmap doInBackground(Uri ... uris) {
        return this.loadBitmap(uris);
    }

    @Override
    protected final void onPostExecute(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        if (bitmap != null) {
            this.activity.cropImageView.setBitmap(bitmap);
        } else {
            this.activity.finish();
            Toast.makeText(this.context, "Ooops! Time Out,try agian please!", Toast.LENGTH_LONG).show();
        }
        WallpaperCropperActivity.setLoading(this.activity, false);
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        WallpaperCropperActivity.setLoading(this.activity, true);
    }
}
