/*
 * Loads the full wallpaper from a URI in the background for WallpaperSetActivity, first showing
 * the item's thumbnail and the loading view. The finished bitmap replaces the thumbnail, while a
 * failed load closes the activity and shows a toast.
 */
package com.welrovan.theme.store;

import com.p.launcher.util.ServerSetting;
import com.squareup.picasso.Picasso;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.IOException;

final class WallpaperPreviewLoadTask extends AsyncTask<Uri, Void, Bitmap> {

    final WallpaperSetActivity activity;
    public Context context;

    public WallpaperPreviewLoadTask(WallpaperSetActivity activity, Context context) {
        super();
        this.activity = activity;
        this.context = context;
    }

    private Bitmap decodeBitmap(Uri... uriArr) {
        Bitmap bitmap = null;

        try {
            // Picasso's get blocks until the image loads, so it is called only from
            // doInBackground.
            bitmap = Picasso.with(context).load(uriArr[0]).get();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            System.gc();
            activity.finish();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    protected final Bitmap doInBackground(Uri... uris) {
        return decodeBitmap(uris);
    }

    protected final void onPostExecute(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        if (bitmap != null) {
            activity.wallpaperView.setImageBitmap(bitmap);
        } else {
            activity.finish();
            Toast.makeText(this.context, "Ooops! Time Out,try agian please!", Toast.LENGTH_LONG).show();
        }
        // The loading view is hidden on success and on failure alike.
        activity.setLoadingVisible(false);
    }

    protected final void onPreExecute() {
        super.onPreExecute();
        // Requires wallpaperItem to be set; an empty thumbnail URL skips the quick preview.
        if (!TextUtils.isEmpty(activity.wallpaperItem.thumbnailUrl)) {

            Picasso.with(this.context).load(ServerSetting.url(activity.wallpaperItem.thumbnailUrl)).into(activity.wallpaperView);
        }
        activity.setLoadingVisible(true);
    }
}
