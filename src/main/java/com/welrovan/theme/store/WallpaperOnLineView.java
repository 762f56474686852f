/*
 * Shows every wallpaper from the shared config in a grid and opens WallpaperSetActivity for the
 * one tapped. onShow builds an OnlineWallpaperAdapter over the loaded list while firstLoad is set.
 * onRefresh reloads that list in place and notifies the adapter. onHide empties the list, releases
 * the adapter and sets firstLoad, so the next show rebuilds. onCreateView must run before onShow,
 * because it is where the grid is found.
 */
package com.welrovan.theme.store;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.welrovan.theme.R;
import com.welrovan.theme.store.item.WallpaperInfo;
import com.welrovan.theme.store.store.FileUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WallpaperOnLineView extends TabView implements AdapterView.OnItemClickListener {

    private boolean firstLoad = true;
    private GridView gridView;
    private OnlineWallpaperAdapter adapter;
    private Context context;
    private List<WallpaperInfo> wallpapers;

    public WallpaperOnLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflateLayout();
    }

    public WallpaperOnLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflateLayout();
    }

    private void inflateLayout() {
        LayoutInflater.from(context).inflate(R.layout.wallpaper_grid_view, this, true);
    }

    /**
     * Unlike the latest tab, this load keeps every parsed entry and builds no category map.
     */
    private void loadWallpapers() {
        if (wallpapers != null) {
            wallpapers.clear();
        } else {
            wallpapers = new ArrayList<WallpaperInfo>();
        }

        String fileContent = FileUtils.readConfig();
        // Null or empty file content leaves the list empty; otherwise the parsed entries are added
        // to the same list the adapter holds.
        if (fileContent != null && fileContent.length() != 0) {
            wallpapers.addAll(FileUtils.parseWallpapers(fileContent));
        }
    }

    @Override
    public final void onShow() {
        super.onShow();

        // The adapter is built on first show and again after a hide. Other shows keep it, and
        // onRefresh reloads the data.
        if (firstLoad) {
            loadWallpapers();
            if (adapter != null) {
                adapter.release();
            }
            adapter = new OnlineWallpaperAdapter(context, wallpapers);
            gridView.setAdapter(adapter);
            firstLoad = false;
        }

    }

    @Override
    public final void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        gridView = findViewById(R.id.wallpaper_grid);
        gridView.setOnItemClickListener(this);
    }

    @Override
    public final void onRefresh() {
        loadWallpapers();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onHide() {
        super.onHide();
        // Setting firstLoad here makes the next onShow load the data again and replace the
        // released adapter.
        firstLoad = true;
        wallpapers.clear();
        adapter.release();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped cell's tag is sent as the wallpaper_data extra, which WallpaperSetActivity
        // reads in onCreate. The cast throws if the tag is not Serializable.
        Intent intent = new Intent(getContext(), WallpaperSetActivity.class);
        intent.putExtra("wallpaper_data",(Serializable) view.getTag());
        ((Activity) getContext()).startActivityForResult(intent, 1);
    }
}
