/*
 * Sets a wallpaper from an image path. doInBackground runs off the UI thread: it decodes
 * params[0], crops the result to the screen size, applies it and sends a change notice.
 * onPostExecute then calls owner.onThemeApplied on the UI thread.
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

final class MineThemeWallpaperTask extends AsyncTask<String, Void, Void> {
    final MineThemeView owner;

    MineThemeWallpaperTask(MineThemeView mineThemeView) {
        super();
        this.owner = mineThemeView;
    }

    @Override
    protected final Void doInBackground(String... params) {
        // If decoding fails, no wallpaper is set, but onPostExecute still reports the theme as
        // applied.
        Bitmap bitmap = BitmapLoader.loadBitmap(params[0]);
        if (bitmap != null) {
            WallpaperManager instance = WallpaperManager.getInstance(owner.context);
            Resources resources = owner.context.getResources();
            PointF screenSize = WallpaperUtils.getScreenSize((WindowManager) owner.context
                    .getSystemService(Context.WINDOW_SERVICE));
            // Cropped to the current screen size, so the wallpaper fits the display.
            Bitmap fitToScreen = WallpaperUtils.cropBitmap(bitmap, screenSize, null);
            WallpaperUtils.setWallpaper(owner.context, fitToScreen, screenSize, 1);
            WallpaperUtils.notifyWallpaperChanged(owner.context);
        }
        return null;
    }

    @Override
    protected final void onPostExecute(Void result) {
        owner.onThemeApplied();
        super.onPostExecute(result);
    }
}
