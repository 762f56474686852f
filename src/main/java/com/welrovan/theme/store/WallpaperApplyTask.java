package com.welrovan.theme.store;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.view.WindowManager;

import com.welrovan.theme.store.store.BitmapLoader;
import com.welrovan.theme.store.store.WallpaperUtils;

import java.lang.ref.WeakReference;

/**
 * Downloads one wallpaper url, crops it to the screen size, sets and saves it, then dismisses the
 * apply dialog.
 */
final class WallpaperApplyTask extends AsyncTask {

    private WeakReference<ThemeDownloadActivity> activityRef;

    private WallpaperApplyTask(ThemeDownloadActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    /**
     * The byte argument is ignored; it only lets this constructor be reached from outside the
     * class.
     */
    WallpaperApplyTask(ThemeDownloadActivity activity, byte marker) {
        this(activity);
    }

    @Override
    protected final Object doInBackground(Object[] args) {

        // Expects a String array as the single execute argument; any other type throws
        // ClassCastException.
        String[] params = (String[]) args;
        ThemeDownloadActivity activity = activityRef.get();
        if (activity != null && !activity.isFinishing()) {
            String url = params[0];
            Bitmap bitmap = BitmapLoader.loadBitmap(url);
            // A failed download skips the wallpaper change, but the dialog is still dismissed
            // afterwards.
            if (bitmap != null) {
                activity.getResources();
                PointF wallpaperSize = WallpaperUtils.getScreenSize((WindowManager)
                        activity.getSystemService(Context.WINDOW_SERVICE));
                WallpaperUtils.setWallpaper(activity, WallpaperUtils.cropBitmap(bitmap, wallpaperSize, null),
                        wallpaperSize);
                WallpaperUtils.saveWallpaper(activity, url, wallpaperSize);
                WallpaperUtils.notifyWallpaperChanged(activity);
            }
        }
        return null;
    }

    @Override
    protected final void onPostExecute(Object o) {
        Void result = (Void) o;
        ThemeDownloadActivity activity = activityRef.get();
        if (activity != null && !activity.isFinishing()) {
            activity.dismissApplyDialog();
            super.onPostExecute(result);
        }
    }
}
