/*
 * Reloads the local wallpaper list and then shows it, in that order, when run.
 */
package com.welrovan.theme.store;

final class WallpaperLocalRefreshRunnable implements Runnable {
    final WallpaperLocalView localView;

    WallpaperLocalRefreshRunnable(WallpaperLocalView  view) {
        localView = view;
    }

    public final void run() {
        localView.loadWallpapers();
        localView.showWallpapers();
    }
}
