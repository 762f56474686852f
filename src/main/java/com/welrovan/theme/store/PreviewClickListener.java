/*
 * Opens the detail screen for one preview tile: it logs the click, then starts
 * WallpaperSetActivity for a result, passing the tapped WallpaperInfo as the extra wallpaper_data.
 */
package com.welrovan.theme.store;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.charging.util.EventLogger;
import com.welrovan.theme.store.item.WallpaperInfo;

final class PreviewClickListener
implements View.OnClickListener {
    final PreviewGridAdapter adapter;
    final WallpaperInfo item;

    PreviewClickListener(PreviewGridAdapter previewGridAdapter, WallpaperInfo wallpaperInfo) {
        this.adapter = previewGridAdapter;
        this.item = wallpaperInfo;
    }

    @Override
    public final void onClick(View view) {
        EventLogger.logEvent(this.adapter.context, "theme_wallpaper_click_detail");
        // The adapter's context must be an Activity for the startActivityForResult cast below;
        // request code 1 marks this launch in the caller's result handling.
        Intent intent = new Intent(this.adapter.context, WallpaperSetActivity.class);
        intent.putExtra("wallpaper_data", this.item);
        ((Activity)this.adapter.context).startActivityForResult(intent, 1);
    }
}
