/*
 * Sets a wallpaper from a URL in the background, then tells ThemeApplyActivity it is done. The
 * bitmap is loaded, cropped to the screen size taken from the window manager, and set as the
 * wallpaper. Its URL and size are then saved and a change notice is sent. If loading yields null,
 * nothing is set, but onApplied still runs on the UI thread.
 */
package com.welrovan.theme.store;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.view.WindowManager;

import com.welrovan.theme.store.store.BitmapLoader;
import com.welrovan.theme.store.store.WallpaperUtils;

final class WallpaperSetTask extends AsyncTask<String, Void, Void> {
    final ThemeApplyActivity activity;

    WallpaperSetTask(ThemeApplyActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Void doInBackground(String... strings) {
        String url = strings[0];
        Bitmap b = BitmapLoader.loadBitmap(url);
        if (b != null) {
            WallpaperManager manager = WallpaperManager.getInstance(activity);
            Resources resources = this.activity.getResources();
            PointF screenSize = WallpaperUtils.getScreenSize((WindowManager)activity.getSystemService(Context.WINDOW_SERVICE));
            // The same screen size is used to crop, to set and to save, so all three agree.
            b = WallpaperUtils.cropBitmap(b, screenSize, null);
            WallpaperUtils.setWallpaper(activity, b, screenSize, 1);
            WallpaperUtils.saveWallpaperInfo(activity, url, screenSize);
            WallpaperUtils.notifyWallpaperChanged(activity);
        }
        return null;
    }

    @Override
    protected final void onPostExecute(Void v) {
        this.activity.onApplied();
        super.onPostExecute(v);
    }
}
