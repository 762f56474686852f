/*
 * Keeps the store's files under one folder on external storage. init creates the theme, thumbnail
 * and cache folders that the writing methods open files in. readConfig and parseWallpapers turn
 * the wallpaper config into WallpaperInfo items whose thumbnail paths point into thumb/, while the
 * copy and save methods fill wallpaper/ and thumb/ from picked images. Failures are logged or
 * become null or an empty list rather than exceptions.
 */
package com.welrovan.theme.store.store;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.welrovan.theme.store.item.WallpaperInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The store's folders on external storage: the wallpaper config, saved wallpapers (name.jpg) with
 * their thumbnails (thumb/name.png), and the wallpapers copied out of theme apps (Cache/).
 */
public final class FileUtils {
    /**
     * Both paths end with a slash so that names can be appended directly. They are computed once,
     * when the class loads.
     */
    public static String cacheDir = Environment.getExternalStorageDirectory().getPath() + "/PLauncher/";
    public static String wallpaperDir = cacheDir + "wallpaper/";

    public static void init() {
        // mkdirs also creates PLauncher/ and wallpaper/ on the way. An existing folder is left as
        // it is, and a false result is ignored.
        new File(ThemeFileUtil.themeDir).mkdirs();
        new File(wallpaperDir + "thumb/").mkdirs();
        new File(cacheDir + "Cache/").mkdirs();
    }

    public static String readConfig() {
        try {
            // Any read error, a missing file included, gives null. Passed to parseWallpapers, null
            // ends up in its catch-all and yields an empty list.
            return new String(Files.readAllBytes(new File(wallpaperDir + "config.json").toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    /** {"wallpapers":[{"name","category","category_id","latest","thumb_url","url"}]} */
    public static List<WallpaperInfo> parseWallpapers(String json) {
        List<WallpaperInfo> wallpapers = new ArrayList<>();
        try {
            // A missing "wallpapers" array or malformed JSON ends the whole parse. A bad item
            // midway drops that item and every one after it, while the items already added stay in
            // the list.
            JSONArray array = new JSONObject(json).getJSONArray("wallpapers");
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                WallpaperInfo info = new WallpaperInfo();
                // The opt getters fill absent keys with default values instead of failing.
                info.name = item.optString("name");
                info.category = item.optString("category");
                info.categoryId = item.optInt("category_id");
                info.isLatest = item.optBoolean("latest");
                info.thumbnailUrl = item.optString("thumb_url");
                info.url = item.optString("url");
                // The thumbnail path is derived from the name alone, so two items with the same
                // name share one thumbnail file.
                info.thumbnailPath = wallpaperDir + "thumb/" + info.name + ".png";
                wallpapers.add(info);
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return wallpapers;
    }

    /** The thumbnails of the saved wallpapers. */
    public static List<String> listWallpapers() {
        List<String> paths = new ArrayList<>();
        // listFiles returns null when the folder is missing or unreadable, which gives an empty
        // list. The order is whatever the file system returns.
        File[] files = new File(wallpaperDir + "thumb/").listFiles();
        if (files != null) {
            for (File file : files) {
                paths.add(file.getPath());
            }
        }
        return paths;
    }

    public static boolean isWallpaperSaved(String name) {
        // name is the whole file name, extension included, because it is appended to the folder as
        // it stands.
        return new File(wallpaperDir + name).exists();
    }

    public static void deleteWallpaper(String name) {
        new File(wallpaperDir + name).delete();
    }

    public static void deletePreview(String name) {
        new File(wallpaperDir + "thumb/" + name).delete();
    }

    public static String getPath(Context context, Uri uri) {
        // file: URIs already hold the path. Any other URI is resolved through the media store's
        // DATA column, and a query with no row gives null.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            // The finally block closes the cursor both when a row is found and when none is.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    public static Bitmap decodeBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }

    public static void copyToWallpaperDir(Context context, Uri uri, String name) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            // openInputStream can throw FileNotFoundException, which is an IOException and is
            // caught below like a failed write.
            out = new FileOutputStream(wallpaperDir + name);
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            ErrorLogger.log(e);
        } finally {
            // Both streams go through closeQuietly, which accepts null, so a stream that was never
            // opened is skipped.
            StreamUtils.closeQuietly(in);
            StreamUtils.closeQuietly(out);
        }
    }

    public static void saveThumbnail(Bitmap bitmap, String name) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(wallpaperDir + "thumb/" + name);
            // PNG is lossless, so the quality argument of 100 has no effect. The file lands in
            // thumb/, which init creates.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            ErrorLogger.log(e);
        } finally {
            StreamUtils.closeQuietly(out);
        }
    }
}
