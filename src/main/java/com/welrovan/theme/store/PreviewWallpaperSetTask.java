/*
 * Applies the wallpaper shown in WallpaperSetActivity in the background. onPreExecute shows the
 * progress view, logs whether an online or a local wallpaper was set, and takes the shown bitmap.
 * doInBackground crops that bitmap and sets it for the chosen mode, records it, and stores a local
 * import or the online thumbnails. On success, onPostExecute returns RESULT_OK and closes the
 * activity.
 */
package com.welrovan.theme.store;

import com.p.launcher.util.ServerSetting;
import com.squareup.picasso.Picasso;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.View;

import com.welrovan.theme.R;
import com.welrovan.theme.store.config.ScreenConfig;
import com.welrovan.theme.store.store.FileUtils;
import com.welrovan.theme.store.store.WallpaperUtils;
import com.charging.util.EventLogger;

import java.io.IOException;

final class PreviewWallpaperSetTask extends AsyncTask {

    final WallpaperSetActivity activity;
    /**
     * Filled in onPreExecute from the preview's drawable; it stays null if that drawable is not a
     * BitmapDrawable.
     */
    Bitmap cachedBitmap = null;
    public Context context;
    /**
     * Target passed to WallpaperUtils.setWallpaper; SetWallpaperOptionListener maps its choices to
     * 1, 2 or 3.
     */
    public int mode = 0;

    public PreviewWallpaperSetTask(WallpaperSetActivity activity, Context context, int mode) {
        super();
        this.activity = activity;
        this.context = context;
        this.mode = mode;
    }

    private Boolean applyWallpaper() {

        try {
            // The target is twice the screen width at full height, so a 1080x1920 screen gives
            // 2160x1920.
            PointF wallpaperSize = new PointF(ScreenConfig.screenWidth * 2, ScreenConfig.screenHeight);
            Bitmap cropped = WallpaperUtils.cropBitmap(cachedBitmap, wallpaperSize, null);
            WallpaperUtils.notifyWallpaperChanged(this.activity);
            // mode 3 applies the wallpaper to both targets
            if (this.mode == 3) {
                WallpaperUtils.setWallpaper(this.activity, cropped, wallpaperSize, 1);
                WallpaperUtils.setWallpaper(this.activity, cropped, wallpaperSize, 2);
            } else {
                WallpaperUtils.setWallpaper(this.activity, cropped, wallpaperSize, this.mode);
            }
            // Online items are recorded by name, and local images by the file path resolved from
            // the URI.
            if (activity.wallpaperItem != null) {
                WallpaperUtils.saveWallpaperInfo(this.activity, activity.wallpaperItem.name, wallpaperSize);
            } else if (activity.imageUri != null) {
                String targetFilePath = FileUtils.getPath(this.activity, activity.imageUri);
                WallpaperUtils.saveWallpaperInfo(this.activity, targetFilePath, wallpaperSize);
            }
            if (activity.imageUri != null) {
                WallpaperSetActivity.importWallpaper(activity, activity.imageUri);
            }
            if (activity.wallpaperItem != null) {
                // Downloads the full image synchronously, which is allowed here because this runs
                // off the main thread.
                WallpaperSetActivity.saveThumbnails(Picasso.with(this.activity).load(ServerSetting.url(activity.wallpaperItem.url)).get(), activity.wallpaperItem);
            }
        } catch (OutOfMemoryError e) {
            // Out of memory returns false without a message, while the other errors below also
            // send message 1001 to the activity's handler.
            System.gc();
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            if (this.activity.progressListener != null) {
                this.activity.progressListener.sendEmptyMessage(1001);
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            if (this.activity.progressListener != null) {
                this.activity.progressListener.sendEmptyMessage(1001);
            }
            return false;
        }
        return true;
    }

    protected final Object doInBackground(Object[] objArr) {
        return applyWallpaper();
    }

    protected final void onPostExecute(Object obj) {
        Boolean result = (Boolean) obj;
        super.onPostExecute(result);
        // Only a true result finishes the activity; a failure leaves it open.
        if (result != null && result) {
            Intent intent = new Intent();
            intent.putExtra("order", "finish");
            this.activity.setResult(Activity.RESULT_OK, intent);
            this.activity.finish();
        }
    }

    protected final void onPreExecute() {
        super.onPreExecute();
        activity.findViewById(R.id.ag).setVisibility(View.VISIBLE);
        if (activity.imageUri == null) {
            EventLogger.logEvent(activity.getApplicationContext(), "theme_wallpaper_click_set_wallpaper");
        } else {
            EventLogger.logEvent(activity.getApplicationContext(), "theme_mine_click_set_wallpaper");
        }
        try {
            cachedBitmap = ((BitmapDrawable) activity.wallpaperView.getDrawable()).getBitmap();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
