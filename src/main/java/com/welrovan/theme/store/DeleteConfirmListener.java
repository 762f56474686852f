/*
 * Confirms deleting one local wallpaper. It removes the wallpaper's image and preview files,
 * reloads the path list, redraws the grid and then closes the dialog.
 */
package com.welrovan.theme.store;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.welrovan.theme.store.util.FileUtils;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {

    final View itemView;
    final AlertDialog dialog;
    final WallpaperItemLongClickListener parent;

    DeleteConfirmListener(WallpaperItemLongClickListener p, View v, AlertDialog alertDialog) {
        parent = p;
        itemView = v;
        dialog = alertDialog;
    }


    public final void onClick(DialogInterface dialogInterface, int i) {
        // The tag is the file name with ".png" stripped, set by WallpaperLocalAdapter, so a cell
        // for abc.png deletes abc.jpg and abc.png.
        String fileName = itemView.getTag().toString();
        FileUtils.deleteWallpaper(fileName + ".jpg");
        FileUtils.deletePreview(fileName + ".png");
        // The list is reloaded before notifying, so the adapter counts only the files that remain.
        parent.localView.wallpaperPaths = FileUtils.getLocalWallpapers();
        parent.localView.adapter.notifyDataSetChanged();
        dialog.cancel();
    }

}
