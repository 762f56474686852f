package com.welrovan.theme.store;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.IOException;

final class WallpaperPreviewLoadTask extends AsyncTask {

    final WallpaperSetActivity activity;
    public Context context;

    public WallpaperPreviewLoadTask(WallpaperSetActivity activity, Context context) {
        super();
        this.activity = activity;
        this.context = context;
    }

    /**
     * Only the first URI is decoded. On running out of memory the activity finishes; on
     * IOException null is returned.
     */
    private Bitmap decodeBitmap(Uri... uriArr) {
        Bitmap bitmap = null;

        try {
            bitmap = com.a.a.ak.a(context).a(uriArr[0]).d();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            System.gc();
            activity.finish();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    protected final Object doInBackground(Object[] objArr) {
        return decodeBitmap((Uri[]) objArr);
    }

    protected final void onPostExecute(Object o) {
        Bitmap bitmap = (Bitmap) o;
        super.onPostExecute(bitmap);
        if (bitmap != null) {
            activity.previewImage.setImageBitmap(bitmap);
        } else {
            // A null bitmap closes the screen and shows a timeout message.
            activity.finish();
            Toast.makeText(this.context, "Ooops! Time Out,try agian please!", Toast.LENGTH_LONG).show();
        }
        activity.setLoading(false);
    }

    protected final void onPreExecute() {
        super.onPreExecute();
        // Shows the low-resolution thumbnail while the full image loads. This needs wallpaperData
        // to be non-null.
        if (!TextUtils.isEmpty(activity.wallpaperData.thumbnailUrl)) {

            com.a.a.ak.a(this.context).a(activity.wallpaperData.thumbnailUrl).a(activity.previewImage);
        }
        activity.setLoading(true);
    }
}
