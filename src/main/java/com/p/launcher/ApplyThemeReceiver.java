package com.p.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welrovan.theme.IconPackLoader;

/**
 * Applies the icon theme the store sends with {@code <package>.ACTION_APPLY_THEME}: saves it and
 * loads the icons again.
 */
public final class ApplyThemeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // All three names are stored before the reload, so the icons load from the new theme; a
        // missing extra stores null.
        IconPackLoader.setThemePackageName(context, intent.getStringExtra("EXTRA_THEME_PKG"));
        IconPackLoader.setThemeAppName(context, intent.getStringExtra("EXTRA_THEME_NAME"));
        IconPackLoader.setThemeFileName(context, intent.getStringExtra("EXTRA_THEME_FILE_NAME"));
        LauncherAppState.getInstance(context).reloadIconTheme();
    }
}
