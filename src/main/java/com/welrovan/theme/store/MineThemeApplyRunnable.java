/*
 * Applies the theme at fixed index 1 of the owner's list when run. It first calls
 * owner.applyWallpaperFromPackage. While that returns true, it sets applyingWallpaper and reposts
 * itself on owner.handler every 500 ms. Once it returns false, it broadcasts an apply-theme action
 * to this app if the package differs from currentPackage, moves the isApplied flag to this theme,
 * and calls onThemeApplied.
 */
package com.welrovan.theme.store;

import android.content.Intent;

import com.charging.util.EventLogger;
import com.welrovan.theme.store.item.ThemeInfo;

final class MineThemeApplyRunnable implements Runnable {
    final MineThemeView owner;
    final int themeIndex;

    MineThemeApplyRunnable(MineThemeView mineThemeView) {
        this.owner = mineThemeView;
        this.themeIndex = 1;
    }

    @Override
    public final void run() {
        ThemeInfo theme = owner.themes.get(themeIndex);
        if (owner.applyWallpaperFromPackage(theme.packageName)) {
            // Not ready yet, try again shortly
            owner.applyingWallpaper = true;
            owner.handler.postDelayed(this, 500);
        } else {
            owner.applyingWallpaper = false;
            try {
                // With a null currentPackage only an event is logged; no flags change, but
                // onThemeApplied still runs.
                if (owner.currentPackage == null) {
                    EventLogger.log(owner.context, "ThemeStore", "applyTheme_mApplyThemePkg_is_null");
                }
                if (owner.currentPackage != null) {
                    boolean changed = !owner.currentPackage.equals(theme.packageName);
                    if (changed) {
                        Intent intent = new Intent(owner.context.getPackageName() + ".ACTION_APPLY_THEME");
                        intent.putExtra("EXTRA_THEME_PKG", theme.packageName);
                        intent.putExtra("EXTRA_THEME_NAME", theme.name);
                        intent.setPackage(owner.context.getPackageName());
                        owner.context.sendBroadcast(intent);
                    }
                    int i = owner.indexByPackage.get(owner.currentPackage) != null ?
                            owner.indexByPackage.get(owner.currentPackage).intValue() : 1;
                    owner.themes.get(i).isApplied = false;
                    owner.currentPackage = theme.packageName;
                    theme.isApplied = true;
                }
            } catch (Exception ex) {
                EventLogger.log(owner.context, "ThemeStore", "applyTheme_run_ex");
            }
            owner.onThemeApplied();
        }
    }
}
