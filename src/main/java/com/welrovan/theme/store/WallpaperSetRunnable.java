/*
 * When run, asks WallpaperSetActivity to load its preview.
 */
package com.welrovan.theme.store;

final class WallpaperSetRunnable implements Runnable {

    final WallpaperSetActivity activity;

    WallpaperSetRunnable(WallpaperSetActivity ac) {
        activity = ac;
    }

    public final void run() {
        activity.loadPreview();
    }
}
