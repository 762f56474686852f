/*
 * Downloads the wallpaper config through the theme config's fetcher, and loads wallpaper images
 * with Picasso; both pass their URL through the server setting.
 */
package com.welrovan.theme.store.config;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.p.launcher.util.ServerSetting;
import com.squareup.picasso.Picasso;
import com.welrovan.theme.store.store.ErrorLogger;
import com.welrovan.theme.store.store.FileUtils;

import java.io.File;
import java.io.IOException;

/**
 * The wallpaper store's config (FileUtils.parseWallpapers reads it), fetched from the store's
 * server into the wallpaper folder, and the wallpapers' images.
 */
public final class WpaperConfigService {
    static final String CONFIG_URL = "http://203.0.113.10:8010/wallpaper/config.json";

    public static void start(Context context) {
        // The config lands in the wallpaper folder, and "_WALLPAPER_ONLINE_ACTION" is broadcast to
        // this app once the file is in place.
        ThemeConfigService.fetch(context.getApplicationContext(), CONFIG_URL,
                new File(FileUtils.wallpaperDir + "config.json"), "_WALLPAPER_ONLINE_ACTION");
    }

    public static Bitmap loadBitmap(Context context, Uri uri) {
        try {
            // Picasso's get() blocks until the image loads and must not run on the main thread;
            // failures give null.
            return Picasso.with(context).load(ServerSetting.url(uri.toString())).get();
        } catch (IOException e) {
            ErrorLogger.log(e);
            return null;
        }
    }
}
