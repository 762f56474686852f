/*
 * Lays out wallpapers by category as alternating list rows, where each category gets a title row
 * followed by a row holding a nested grid. getView picks the category for a position from the map
 * key size - position/2. It then either shows that category's name or filters the shared wallpaper
 * list down to entries with that categoryId and hands them to a new PreviewGridAdapter. recycle
 * releases the wallpapers and nulls the list, after which getCount reports zero.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.welrovan.theme.R;
import com.welrovan.theme.store.item.WallpaperInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class CategoryAdapter
extends BaseAdapter {
    private static final int placeholderRes = R.drawable.preview_placeholder;
    public static final String[] PREVIEW_NAMES = new String[]{"theme_preview1", "theme_preview", "preview", "preview1", "themepreview"};
    private Context context;
    /**
     * Shared pool of all wallpapers; grid rows filter it per category on each bind, and recycle
     * empties and nulls it.
     */
    private List<WallpaperInfo> mLockWapers;
    /**
     * Looked up by keys from size() down to 1, so a category name or grid is produced only for ids
     * in that range.
     */
    private HashMap<Integer, String> mCategories;
    protected LayoutInflater mInflater;

    public CategoryAdapter(Context context, List<WallpaperInfo> list, HashMap<Integer, String> hashMap) {
        this.context = context;
        this.mLockWapers = list;
        this.mCategories = hashMap;
        this.mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public final void recycle() {
        this.mInflater = null;
        for (WallpaperInfo wallpaperInfo : this.mLockWapers) {
            wallpaperInfo.recycle();
        }
        this.mLockWapers.clear();
        this.mLockWapers = null;
    }

    @Override
    public final int getCount() {
        // every category takes two rows: a title row and a grid row
        return this.mLockWapers != null && this.mCategories != null ? this.mCategories.size() * 2 : 0;
    }

    @Override
    public final Object getItem(int position) {
        return this.mLockWapers.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        // A recycled view may be of the other row type, so its root id is checked and the row is
        // reinflated when it does not match the layout this position needs.
        if (view == null) {
            view = position % 2 == 0 ? LayoutInflater.from(this.context).inflate(R.layout.wallpaper_category_title, parent, false) : LayoutInflater.from(this.context).inflate(R.layout.wallpaper_category_grid, parent, false);
        } else if (position % 2 == 0) {
            if (view.getId() != R.id.category_title_root) {
                view = LayoutInflater.from(this.context).inflate(R.layout.wallpaper_category_title, parent, false);
            }
        } else if (view.getId() != R.id.category_grid_root) {
            view = LayoutInflater.from(this.context).inflate(R.layout.wallpaper_category_grid, parent, false);
        }
        if (position % 2 == 0) {
            TextView tv = view.findViewById(R.id.item_content);
            // Two rows share one category: with 3 categories, positions 0 and 1 use key 3, 2 and 3
            // use key 2, and 4 and 5 use key 1, so categories appear in descending id order.
            tv.setText(this.mCategories.get(this.mCategories.size() - position / 2));
        } else {
            ArrayList newLockWallpapers = new ArrayList<>();
            for (int i = 0; i < this.mLockWapers.size(); ++i) {
                // Entries with a null category are skipped even when their categoryId matches.
                if (this.mLockWapers.get(i).category == null || this.mLockWapers.get(i).categoryId != this.mCategories.size() - position / 2) continue;
                newLockWallpapers.add(this.mLockWapers.get(i));
            }
            // A new grid adapter, with its own empty bitmap cache, is built each time this row is
            // bound.
            PreviewGridAdapter gridAdapter = new PreviewGridAdapter(this.context, newLockWallpapers);
            GridView gv = view.findViewById(R.id.category_grid);
            gv.setAdapter(gridAdapter);
        }
        return view;
    }
}
