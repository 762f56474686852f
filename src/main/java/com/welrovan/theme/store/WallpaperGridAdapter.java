/*
 * Fills the wallpaper grid. Position 0 is an add tile, and each later position shows one file from
 * owner.wallpaperNames, center-cropped through Picasso. Each bound cell is tagged with the file
 * name minus ".png", which DeleteWallpaperClickListener reads.
 */
package com.welrovan.theme.store;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.welrovan.theme.R;
import com.welrovan.theme.store.config.ScreenConfig;

import java.io.File;

final class WallpaperGridAdapter extends BaseAdapter {
    final MineWallpaperView owner;
    int columnCount;
    int itemWidth;
    int itemHeight;

    private WallpaperGridAdapter(MineWallpaperView mineWallpaperView) {
        this.owner = mineWallpaperView;
        this.columnCount = this.owner.getContext().getResources().getInteger(R.integer.wallpaper_grid_columns);
        // Same gap rule as the theme grid. For example, 1080 px at density 3 with 2 columns gives
        // (1080 - 3*14*3) / 2 = 477, and the height is 477 * 0.87 = 414.
        this.itemWidth = (int) ((ScreenConfig.screenWidth - ((this.columnCount + 1) * 14 *
                ScreenConfig.density)) / ((float) this.columnCount));
        this.itemHeight = (int) (((float) this.itemWidth) * 0.87f);
    }

    /**
     * Delegates to the private constructor; the byte argument is ignored.
     */
    WallpaperGridAdapter(MineWallpaperView mineWallpaperView, byte b) {
        this(mineWallpaperView);
    }

    @Override
    public final int getCount() {
        // One extra item in front of the wallpapers
        return this.owner.wallpaperNames.size() + 1;
    }

    @Override
    public final Object getItem(int i) {
        // The position itself is the item; click listeners read it as the id.
        return i;
    }

    @Override
    public final long getItemId(int i) {
        return (long) i;
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {
        // getViewTypeCount is not overridden, so a recycled view may be of either layout. The
        // layout id checks below reinflate a view of the wrong kind.
        if (view == null) {
            if (position == 0) {
                view = LayoutInflater.from(owner.activity).inflate(R.layout.wallpaper_add_item, viewGroup, false);
            } else {
                view = LayoutInflater.from(owner.activity).inflate(R.layout.wallpaper_grid_item, viewGroup, false);
            }
            view.getLayoutParams().height = this.itemHeight;
        } else if (position == 0) {
            if (view.getId() != R.id.wallpaper_add_item) {
                view = LayoutInflater.from(this.owner.activity).inflate(R.layout.wallpaper_add_item, viewGroup, false);
                view.getLayoutParams().height = this.itemHeight;
            }
        } else if (view.getId() != R.id.wallpaper_grid_item) {
            view = LayoutInflater.from(this.owner.activity).inflate(R.layout.wallpaper_grid_item, viewGroup, false);
            view.getLayoutParams().height = this.itemHeight;
        }

        // If the view has no item_content image, a fresh grid item is inflated and bound again.
        // The add tile is never bound.
        if (!bindWallpaperImage(view, position) && position != 0) {
            view = LayoutInflater.from(this.owner.activity).inflate(R.layout.wallpaper_grid_item, viewGroup,
                    false);
            view.getLayoutParams().height = this.itemHeight;
            bindWallpaperImage(view, position);
        }
        return view;
    }

    private boolean bindWallpaperImage(View view, int position) {
        boolean result = false;
        if (position != 0) {
            ImageView wallpaper = view.findViewById(R.id.item_content);
            if (wallpaper != null) {
                // Loads at cell size with center crop, so every cell keeps the grid's aspect
                // ratio.
                Picasso.with(this.owner.activity)
                        .load(Uri.fromFile(new File((String) owner.wallpaperNames.get(position - 1))))
                        .resize(this.itemWidth, this.itemHeight)
                        .centerCrop()
                        .placeholder(owner.placeholderDrawable)
                        .into(wallpaper);
                view.setTag(new File((String) this.owner.wallpaperNames.get(position - 1))
                        .getName().replace(".png", ""));
                result = true;
            }
        }
        return result;
    }
}
