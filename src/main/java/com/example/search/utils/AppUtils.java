/*
 * Static helpers for the search screen. The cache functions resolve a name under the external
 * storage root plus /KKSearch/, read and write it as UTF-8, and judge its age by last-modified
 * time. The launch helpers start intents from any context.
 */
package com.example.search.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import com.example.search.model.SearchAppInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Helpers of the search screen: status bar colour, the feed cache in /KKSearch/ on external
 * storage (shared with the sidebar's news) and opening addresses.
 */
public final class AppUtils {
    private static final String CACHE_DIR = "/KKSearch/";
    /**
     * Maximum ages in milliseconds: hot words 24 × 3600 × 1000 = 86,400,000 and news 3 × 3600 ×
     * 1000 = 10,800,000.
     */
    private static final long HOT_WORD_MAX_AGE = 24 * 3600 * 1000L;
    private static final long NEWS_MAX_AGE = 3 * 3600 * 1000L;

    public static void setStatusBarColor(Activity activity, int color) {
        // Window.setStatusBarColor exists only from API 21, so older versions skip the call.
        if (Build.VERSION.SDK_INT >= 21) {
            activity.getWindow().setStatusBarColor(color);
        }
    }

    /** The cached text of a feed file, or "" when there is none. */
    public static String readFile(String name) {
        File file = new File(Environment.getExternalStorageDirectory() + CACHE_DIR, name);
        try {
            // A missing path or a directory gives "" without any read.
            return file.isFile() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
        } catch (IOException e) {
            return "";
        }
    }

    public static String readCacheFile(String name) {
        return readFile(name);
    }

    public static void writeToFile(String content, String dir, String name) {
        // dir is appended straight to the storage path, so it needs a leading slash, as CACHE_DIR
        // has.
        File folder = new File(Environment.getExternalStorageDirectory() + dir);
        folder.mkdirs();
        // The file is overwritten. An I/O error is only printed, so callers are not told the write
        // failed.
        try (OutputStream out = new FileOutputStream(new File(folder, name))) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void writeCacheFile(String name, String content) {
        writeToFile(content, CACHE_DIR, name);
    }

    public static boolean isHotWordCacheExpired(Context context) {
        return isExpired("HotWord.txt", HOT_WORD_MAX_AGE);
    }

    public static boolean isNewsCacheExpired(Context context) {
        return isExpired("News.txt", NEWS_MAX_AGE);
    }

    private static boolean isExpired(String name, long maxAge) {
        File file = new File(Environment.getExternalStorageDirectory() + CACHE_DIR, name);
        // A missing file has lastModified 0, so it counts as expired. A news file written 4 hours
        // ago gives 14,400,000 > 10,800,000, so it is expired.
        return System.currentTimeMillis() - file.lastModified() > maxAge;
    }

    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets the start succeed from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void launchApp(Context context, SearchAppInfo app) {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // The explicit component starts exactly the stored activity.
        intent.setComponent(new ComponentName(app.packageName, app.className));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
