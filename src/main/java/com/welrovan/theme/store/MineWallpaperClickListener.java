/*
 * Handles taps in the wallpaper grid. The add tile opens the image picker; any other cell opens
 * WallpaperSetActivity for that wallpaper file.
 */
package com.welrovan.theme.store;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import java.io.File;

final class MineWallpaperClickListener implements AdapterView.OnItemClickListener {
    final MineWallpaperView owner;


    MineWallpaperClickListener(MineWallpaperView mineWallpaperView) {
        owner = mineWallpaperView;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        // The first item is not a wallpaper
        if (j == 0) {
            // WallpaperGridAdapter.getItemId returns the position, so an id of 0 is the add tile.
            MineWallpaperView.pickImages(owner);
            return;
        }
        Intent intent = new Intent(owner.getContext(), WallpaperSetActivity.class);
        // Grid positions are shifted by the add tile. For example, position 3 maps to
        // wallpaperNames index 2.
        intent.setData(Uri.fromFile(new File(owner.wallpaperNames.get(i - 1))));
        owner.activity.startActivityForResult(intent, 1);
    }
}
