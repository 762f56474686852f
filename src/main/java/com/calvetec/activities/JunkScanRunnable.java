/*
 * Background work for the junk cleaner: run first empties each given folder, then measures every
 * candidate cache folder and keeps the ones that hold content, labelled with the app's name. The
 * candidates are this app's cache directory plus a cache folder for each entry under Android/data
 * on the shared storage, paired by index with a package name. The results go back to
 * CleanJunkActivity.showJunk on the UI thread.
 */
package com.calvetec.activities;

import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.format.Formatter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Worker that empties the given folders, then finds the cache folders that hold anything: this
 * app's own and each app's folder on the shared storage.
 */
final class JunkScanRunnable implements Runnable {
    private final CleanJunkActivity owner;
    private final List<File> toClean;

    JunkScanRunnable(CleanJunkActivity activity, List<File> toClean) {
        this.owner = activity;
        this.toClean = toClean;
    }

    @Override
    public void run() {
        long freed = 0;
        for (File dir : toClean) {
            // Freed bytes are measured before and after, not assumed: a 5 MB folder that keeps 1
            // MB it cannot delete adds 4 MB.
            freed += size(dir);
            deleteContents(dir);
            freed -= size(dir);
        }
        List<File> candidates = new ArrayList<>();
        // Kept in step with candidates by index, so each folder keeps its package name.
        List<String> packages = new ArrayList<>();
        candidates.add(owner.getCacheDir());
        packages.add(owner.getPackageName());
        File[] appDirs = new File(Environment.getExternalStorageDirectory(), "Android/data").listFiles();
        // listFiles gives null when the folder is missing or unreadable; then only this app's own
        // cache is checked.
        if (appDirs != null) {
            for (File appDir : appDirs) {
                candidates.add(new File(appDir, "cache"));
                packages.add(appDir.getName());
            }
        }
        PackageManager manager = owner.getPackageManager();
        List<File> dirs = new ArrayList<>();
        List<String> rows = new ArrayList<>();
        long total = 0;
        for (int i = 0; i < candidates.size(); i++) {
            long size = size(candidates.get(i));
            // Empty or missing folders are dropped, so they reach neither the list nor the total.
            if (size > 0) {
                String label = packages.get(i);
                try {
                    label = manager.getApplicationInfo(label, 0).loadLabel(manager).toString();
                } catch (PackageManager.NameNotFoundException ignored) {
                    // an app that is gone leaves its folder under its package name
                }
                dirs.add(candidates.get(i));
                rows.add(label + "  " + Formatter.formatFileSize(owner, size));
                total += size;
            }
        }
        final long found = total;
        final long cleaned = freed;
        // The activity's views and junkDirs are touched only on the UI thread.
        owner.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                owner.showJunk(dirs, rows, found, cleaned);
            }
        });
    }

    /**
     * Total bytes of all files below file, found recursively; a file gives its length, and a
     * missing or unreadable folder gives 0.
     */
    private static long size(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            return file.isFile() ? file.length() : 0;
        }
        long size = 0;
        for (File child : children) {
            size += size(child);
        }
        return size;
    }

    /**
     * Deletes depth first, so each folder is already empty when its own delete runs; dir itself is
     * kept.
     */
    private static void deleteContents(File dir) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteContents(child);
                child.delete();
            }
        }
    }
}
