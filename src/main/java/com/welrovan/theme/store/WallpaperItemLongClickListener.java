/*
 * Long-pressing any local wallpaper except the first cell, which is the pick cell, opens a delete
 * dialog handled by DeleteConfirmListener.
 */
package com.welrovan.theme.store;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

final class WallpaperItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final WallpaperLocalView localView;

    WallpaperItemLongClickListener(WallpaperLocalView view) {
        localView = view;
    }


    public final boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (l != 0) {
            AlertDialog alertDialog = new AlertDialog.Builder(localView.activity).create();
            alertDialog.setTitle("deletewallpaper");
            alertDialog.setButton("delete", new DeleteConfirmListener(this, view, alertDialog));
            alertDialog.show();
        }
        // Returning true consumes the press for every cell, the first one included, so no click
        // follows.
        return true;
    }

}
