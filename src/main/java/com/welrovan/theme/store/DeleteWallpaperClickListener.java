/*
 * Deletes the long-pressed wallpaper's image and its preview file, then reloads the wallpaper list
 * and refreshes the grid before closing the dialog.
 */
package com.welrovan.theme.store;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.welrovan.theme.store.store.FileUtils;

final class DeleteWallpaperClickListener implements DialogInterface.OnClickListener {
    final MineWallpaperLongClickListener listener;
    final View anchorView;
    final AlertDialog dialog;

    DeleteWallpaperClickListener(MineWallpaperLongClickListener longClickListener, View view, AlertDialog alertDialog) {
        this.listener = longClickListener;
        this.anchorView = view;
        this.dialog = alertDialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // The tag is the wallpaper's file name with ".png" removed, as set by WallpaperGridAdapter
        // when it bound the cell.
        String name = anchorView.getTag().toString();
        FileUtils.deleteWallpaper(name + ".jpg");
        FileUtils.deletePreview(name + ".png");
        // The list is re-read before notifyDataSetChanged, so that getCount and getView see the
        // deletion.
        listener.owner.wallpaperNames = FileUtils.listWallpapers();
        listener.owner.adapter.notifyDataSetChanged();
        dialog.cancel();
    }
}
