/*
 * Offers deletion of a wallpaper on long press, showing a dialog whose delete button runs
 * DeleteWallpaperClickListener.
 */
package com.welrovan.theme.store;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

final class MineWallpaperLongClickListener implements AdapterView.OnItemLongClickListener {
    final MineWallpaperView owner;

    MineWallpaperLongClickListener(MineWallpaperView mineWallpaperView) {
        owner = mineWallpaperView;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long j) {
        // Id 0 is the add tile, which cannot be deleted.
        if (j != 0) {
            AlertDialog dialog = new AlertDialog.Builder(owner.activity).create();
            dialog.setTitle("deletewallpaper");
            // The pressed view is passed so that the delete handler can read its tag.
            dialog.setButton("delete", new
                    DeleteWallpaperClickListener(this, view, dialog));
            dialog.show();
        }
        // Returning true consumes every long press, including on the add tile.
        return true;
    }
}
