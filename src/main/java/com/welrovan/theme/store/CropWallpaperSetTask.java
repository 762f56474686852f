/*
 * Applies the cropped wallpaper in three phases across AsyncTask threads. onPreExecute runs on the
 * UI thread: it shows the spinner, logs which screen started the action, and stores the cropped
 * bitmap and the checked size radio button in fields. doInBackground then suggests wallpaper
 * dimensions, scales the bitmap, and sets it through the mode chosen by the caller. It also
 * records and imports the source and, for server wallpapers, downloads a thumbnail. On failure it
 * posts message 1001 to the activity's handler and returns false; onPostExecute finishes the
 * activity with a result only on success.
 */
package com.welrovan.theme.store;

import com.p.launcher.util.ServerSetting;
import com.squareup.picasso.Picasso;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.view.View;

import com.charging.util.EventLogger;
import com.welrovan.theme.R;
import com.welrovan.theme.store.config.ScreenConfig;
import com.welrovan.theme.store.store.FileUtils;
import com.welrovan.theme.store.store.WallpaperUtils;

import java.io.IOException;

final class CropWallpaperSetTask extends AsyncTask<Void, Void, Boolean> {
    final WallpaperCropperActivity activity;
    Bitmap bitmap;
    /**
     * Radio button id read in onPreExecute; it stays -1 until then, which matches neither size
     * mode.
     */
    int checkedId;
    public Context context;
    /**
     * Chosen from the dialog item; selects which setter branch applyWallpaper takes.
     */
    public int mode;

    public CropWallpaperSetTask(WallpaperCropperActivity wallpaperCropperActivity, Context context, int mode) {
        this.activity = wallpaperCropperActivity;
        this.bitmap = null;
        this.checkedId = -1;
        this.context = context;
        this.mode = mode;
    }

    private Boolean applyWallpaper() {
        try {
            PointF wallpaperSize = null;
            // With neither radio button checked, wallpaperSize stays null and no desired dimensions
            // are suggested.
            if (this.checkedId == R.id.mode_single_screen) {
                wallpaperSize = new PointF(ScreenConfig.screenWidth, ScreenConfig.screenHeight);
                this.activity.wallpaperManager.suggestDesiredDimensions(ScreenConfig.screenWidth, ScreenConfig.screenHeight);
                WallpaperUtils.notifyWallpaperChanged(this.activity.getApplicationContext());
            } else if (this.checkedId == R.id.mode_scrolling) {
                // Scrolling mode doubles the width: a 1080x1920 screen gives a desired size of
                // 2160x1920, while single screen keeps 1080x1920.
                wallpaperSize = new PointF(ScreenConfig.screenWidth * 2, ScreenConfig.screenHeight);
                this.activity.wallpaperManager.suggestDesiredDimensions(ScreenConfig.screenWidth * 2, ScreenConfig.screenHeight);
                WallpaperUtils.notifyWallpaperChanged(this.activity.getApplicationContext());
            }
            // Scaling happens after the size is suggested and before any set call, so every branch
            // below receives the scaled bitmap.
            this.bitmap = WallpaperCropperActivity.scaleBitmap(this.bitmap);
            int mode = this.mode;
            if (mode == 3) {
                // mode 3 sets the system wallpaper and applies mode 2 as well
                this.activity.wallpaperManager.setBitmap(this.bitmap);
                WallpaperUtils.setWallpaper(this.activity, this.bitmap, wallpaperSize, 2);
            } else if (mode == 1) {
                this.activity.wallpaperManager.setBitmap(this.bitmap);
            } else {
                WallpaperUtils.setWallpaper(this.activity, this.bitmap, wallpaperSize, mode);
            }
            // A server wallpaper is recorded by its name and a picked image by the file path
            // resolved from its Uri; with neither, nothing is saved.
            if (this.activity.wallpaperData != null) {
                WallpaperUtils.saveWallpaperInfo(this.activity, this.activity.wallpaperData.name, wallpaperSize);
            } else if (this.activity.imageUri != null) {
                String string = FileUtils.getPath(this.activity, this.activity.imageUri);
                WallpaperUtils.saveWallpaperInfo(this.activity, string, wallpaperSize);
            }
            WallpaperUtils.notifyWallpaperChanged(this.activity);
            if (this.activity.imageUri != null) {
                WallpaperCropperActivity.importImage(this.activity, this.activity.imageUri);
            }
            if (this.activity.wallpaperData != null) {
                // Picasso's get() blocks until the image is loaded, so it must stay on this
                // background thread; the full image at the server URL is fetched and stored as the
                // thumbnail.
                Bitmap bitmap = Picasso.with(this.activity).load(ServerSetting.url(this.activity.wallpaperData.url)).get();
                WallpaperCropperActivity.saveThumbnail(bitmap, this.activity.wallpaperData);
            }
            return true;
        } catch (OutOfMemoryError e) {
            // Requests a collection before the failure is reported.
            System.gc();
            e.printStackTrace();
            if (this.activity.wallpaperSaver != null) {
                this.activity.wallpaperSaver.sendEmptyMessage(1001);
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (this.activity.wallpaperSaver != null) {
                this.activity.wallpaperSaver.sendEmptyMessage(1001);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Every failure branch notifies the handler.
            if (this.activity.wallpaperSaver != null) {
                this.activity.wallpaperSaver.sendEmptyMessage(1001);
            }
        }
        return false;
    }

    @Override
    protected final Boolean doInBackground(Void ... params) {
        return this.applyWallpaper();
    }

    @Override
    protected final void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        // On false or null the activity stays open; the failure was already reported through
        // message 1001.
        if (result != null && result.booleanValue()) {
            Intent intent = new Intent();
            intent.putExtra("order", "finish");
            // The "finish" extra tells the caller that a wallpaper was applied.
            this.activity.setResult(Activity.RESULT_OK, intent);
            this.activity.finish();
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        this.activity.findViewById(R.id.loading_progress).setVisibility(View.VISIBLE);
        if (this.activity.imageUri == null) {
            EventLogger.logEvent(this.activity.getApplicationContext(), "theme_wallpaper_click_set_wallpaper");
        } else {
            EventLogger.logEvent(this.activity.getApplicationContext(), "theme_mine_click_set_wallpaper");
        }
        try {
            // Both values are read here on the UI thread because views must not be touched from
            // doInBackground; if either call throws, bitmap stays null or checkedId stays -1.
            this.bitmap = this.activity.cropImageView.getCroppedBitmap();
            this.checkedId = this.activity.filterGroup.getCheckedRadioButtonId();
        }
        catch (Exception e2) {
            e2.printStackTrace();
        }
    }
}
