/*
 * Runs MineWallpaperView.loadThemes and then saveWallpapers on the owner, in that order.
 */
package com.welrovan.theme.store;

final class WallpaperRefreshRunnable implements Runnable {
    final MineWallpaperView owner;

    WallpaperRefreshRunnable(MineWallpaperView mineWallpaperView) {
        this.owner = mineWallpaperView;
    }

    @Override
    public final void run() {
        MineWallpaperView.loadThemes(owner);
        MineWallpaperView.saveWallpapers(owner);
    }
}
