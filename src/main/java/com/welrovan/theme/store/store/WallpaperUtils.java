/*
 * Prepares and applies wallpapers. The screen's real size feeds cropBitmap, which fills exactly
 * that size, and setWallpaper, which passes the size to WallpaperManager as a hint before setting
 * the bitmap for the home or lock screen. saveWallpaperInfo stores the source and size in the
 * default shared preferences, and notifyWallpaperChanged sends a broadcast inside the app.
 */
package com.welrovan.theme.store.store;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.WindowManager;

import java.io.IOException;

/**
 * Sets wallpapers: mode 1 is the home screen, 2 the lock screen.
 */
public final class WallpaperUtils {

    public static PointF getScreenSize(WindowManager windowManager) {
        Point size = new Point();
        // getRealSize includes the system bars, so the result is the size of the whole display.
        windowManager.getDefaultDisplay().getRealSize(size);
        return new PointF(size.x, size.y);
    }

    /** Scales the bitmap to cover the size and crops the middle of it. */
    public static Bitmap cropBitmap(Bitmap bitmap, PointF size, Paint paint) {
        // The larger of the two ratios makes the image cover both sides, overflowing on one of
        // them. Example: a 1000x1000 image onto 1080x1920 gives a scale of 1.92. The image becomes
        // 1920 wide, and the x offset of (1080 − 1920) / 2 = −420 centers it.
        float scale = Math.max(size.x / bitmap.getWidth(), size.y / bitmap.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((size.x - bitmap.getWidth() * scale) / 2, (size.y - bitmap.getHeight() * scale) / 2);
        // The new bitmap's size is truncated to whole pixels, and the source bitmap is only read.
        Bitmap cropped = Bitmap.createBitmap((int) size.x, (int) size.y, Bitmap.Config.ARGB_8888);
        new Canvas(cropped).drawBitmap(bitmap, matrix, paint);
        return cropped;
    }

    public static void setWallpaper(Context context, Bitmap bitmap, PointF size, int mode) {
        WallpaperManager manager = WallpaperManager.getInstance(context);
        try {
            if (size != null) {
                // A null size skips the hint and only sets the bitmap.
                manager.suggestDesiredDimensions((int) size.x, (int) size.y);
            }
            if (Build.VERSION.SDK_INT >= 24) {
                // Mode 2 goes to the lock screen and any other value to the home screen, and true
                // allows the wallpaper to be backed up. Before API 24 there is no flag, so the
                // mode is ignored.
                manager.setBitmap(bitmap, null, true, mode == 2 ? WallpaperManager.FLAG_LOCK : WallpaperManager.FLAG_SYSTEM);
            } else {
                manager.setBitmap(bitmap);
            }
        } catch (IOException e) {
            ErrorLogger.logError(e);
        }
    }

    /** Records which image the wallpaper was made from, and at what size. */
    public static void saveWallpaperInfo(Context context, String source, PointF size) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("current_wallpaper", source)
                .putString("current_wallpaper_size", size == null ? null : (int) size.x + "x" + (int) size.y).apply();
    }

    /** Tells the store's pages that the saved wallpapers changed. */
    public static void notifyWallpaperChanged(Context context) {
        // setPackage keeps the broadcast inside this app.
        context.sendBroadcast(new Intent("action_theme_install_update").setPackage(context.getPackageName()));
    }
}
