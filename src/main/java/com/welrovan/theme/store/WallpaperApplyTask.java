/*
 * Applies a wallpaper from a path or URL in the background and then closes the activity's apply
 * dialog. doInBackground loads the bitmap with BitmapLoader, crops it to the screen size measured
 * by WallpaperUtils, sets it, saves the source and size, and notifies of the change; a null bitmap
 * skips every one of these steps. onPostExecute dismisses the dialog whether or not the wallpaper
 * was set, but only while the activity is alive and not finishing. The activity is held through a
 * weak reference.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.view.WindowManager;

import com.welrovan.theme.store.store.BitmapLoader;
import com.welrovan.theme.store.store.WallpaperUtils;

import java.lang.ref.WeakReference;

final class WallpaperApplyTask extends AsyncTask<String, Void, Void> {

    private WeakReference<ThemeDownloadActivity> activityRef;

    private WallpaperApplyTask(ThemeDownloadActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    /**
     * The byte argument is never read; it only makes this package-visible constructor distinct
     * from the private one it delegates to.
     */
    WallpaperApplyTask(ThemeDownloadActivity activity, byte marker) {
        this(activity);
    }

    @Override
    protected final Void doInBackground(String... params) {
        ThemeDownloadActivity activity = activityRef.get();
        if (activity != null && !activity.isFinishing()) {
            String url = params[0];
            Bitmap bitmap = BitmapLoader.loadBitmap(url);
            if (bitmap != null) {
                activity.getResources();
                // The crop, the apply call and the saved record all use this one screen size, so
                // the stored size matches what was set.
                PointF wallpaperSize = WallpaperUtils.getScreenSize((WindowManager)
                        activity.getSystemService(Context.WINDOW_SERVICE));
                WallpaperUtils.setWallpaper(activity, WallpaperUtils.cropBitmap(bitmap, wallpaperSize, null),
                        wallpaperSize, 1);
                WallpaperUtils.saveWallpaperInfo(activity, url, wallpaperSize);
                WallpaperUtils.notifyWallpaperChanged(activity);
            }
        }
        return null;
    }

    @Override
    protected final void onPostExecute(Void result) {
        ThemeDownloadActivity activity = activityRef.get();
        if (activity != null && !activity.isFinishing()) {
            activity.dismissApplyDialog();
            super.onPostExecute(result);
        }
    }
}
