/*
 * Adapts the local wallpaper paths to a grid whose first cell uses a separate pick layout, so a
 * position i above 0 shows wallpaperPaths index i - 1. getView reuses a recycled view only when
 * its root id matches the layout it needs. It binds wallpaper cells through bindItemView, which
 * also tags each cell with the file name that DeleteConfirmListener deletes by.
 */
package com.welrovan.theme.store;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.welrovan.theme.R;
import com.welrovan.theme.store.config.ScreenConfig;

import java.io.File;

final class WallpaperLocalAdapter extends BaseAdapter {

    final WallpaperLocalView localView;
    int columnCount;
    int itemWidth;
    int itemHeight;

    WallpaperLocalAdapter(WallpaperLocalView view) {
        localView = view;
        this.columnCount = localView.getContext().getResources().getInteger(R.integer.a);
        // Uses the same sizing as OnlineWallpaperAdapter: 10dp gaps and a 5:4 cell ratio.
        this.itemWidth = (int) ((ScreenConfig.screenWidth - (this.columnCount + 1) * 10 * ScreenConfig.density) / this.columnCount);
        this.itemHeight = (int) (((float) this.itemWidth) * 0.8f);
    }

    /**
     * Behaves the same as the one-argument constructor; the byte is ignored.
     */
    WallpaperLocalAdapter(WallpaperLocalView view, byte b) {
        this(view);
    }

    private boolean bindItemView(View view, int i) {
        ImageView imageView;
        // Returns false for the pick cell or for a view without the image, which leaves the choice
        // to getView.
        if (i == 0 || (imageView = (ImageView) view.findViewById(R.id.ae)) == null) {
            return false;
        }
        com.a.a.ak.a(localView.activity).a(Uri.fromFile(new File((String) localView.wallpaperPaths.get(i - 1)))).a(this.itemWidth, this.itemHeight).c().a(localView.loadTag).a(imageView);
        // Example: /x/abc.png gives the tag abc; every ".png" in the name is removed, not only the
        // suffix.
        view.setTag((new File((String) localView.wallpaperPaths.get(i - 1))).getName().replace(".png", ""));
        return true;
    }

    public final int getCount() {
        // The count has one extra cell for the pick cell at position 0.
        return localView.wallpaperPaths.size() + 1;
    }

    public final Object getItem(int i) {
        return i;
    }

    public final long getItemId(int i) {
        // Ids equal positions, so the click listeners treat id 0 as the pick cell.
        return i;
    }

    public final View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            if (i == 0) {
                view = LayoutInflater.from(localView.activity).inflate(R.layout.n, viewGroup, false);
            } else {
                view = LayoutInflater.from(localView.activity).inflate(R.layout.p, viewGroup, false);
            }
            view.getLayoutParams().height = this.itemHeight;
        } else if (i == 0) {
            if (view.getId() != R.id.s) {
                view = LayoutInflater.from(localView.activity).inflate(R.layout.n, viewGroup, false);
                view.getLayoutParams().height = this.itemHeight;
            }
        } else if (view.getId() != R.id.t) {
            view = LayoutInflater.from(localView.activity).inflate(R.layout.p, viewGroup, false);
            view.getLayoutParams().height = this.itemHeight;
        }
        if (bindItemView(view, i) || i == 0) {
            return view;
        }
        // A wallpaper cell that failed to bind is rebuilt from a fresh layout and bound again.
        View inflate = LayoutInflater.from(localView.activity).inflate(R.layout.p, viewGroup, false);
        inflate.getLayoutParams().height = this.itemHeight;
        bindItemView(inflate, i);
        return inflate;
    }
}
