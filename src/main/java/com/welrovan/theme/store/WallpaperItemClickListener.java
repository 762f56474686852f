/*
 * Handles taps in the local wallpaper grid: the first cell picks a new image, and any other cell
 * opens WallpaperSetActivity for its file with request code 1.
 */
package com.welrovan.theme.store;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import java.io.File;

final class WallpaperItemClickListener implements AdapterView.OnItemClickListener {

    final WallpaperLocalView localView;

    WallpaperItemClickListener(WallpaperLocalView view) {
        localView = view;
    }


    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // WallpaperLocalAdapter uses the position as the id, so id 0 is the pick cell.
        if (l == 0) {
            localView.pickLocalWallpaper();
        } else {
            Intent intent = new Intent(localView.getContext(), WallpaperSetActivity.class);
            // Paths are offset by the pick cell, so position 3 opens wallpaperPaths index 2.
            intent.setData(Uri.fromFile(new File((String) localView.wallpaperPaths.get(i - 1))));
            localView.activity.startActivityForResult(intent, 1);
        }
    }

}
