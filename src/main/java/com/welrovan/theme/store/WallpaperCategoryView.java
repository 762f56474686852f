/*
 * A tab page that shows wallpaper categories in a grid; tapping a cell opens the per-category
 * activity for a result. The layout is inflated in the constructor, but the grid and adapter are
 * bound only in onCreate, so refresh does nothing until onCreate has run. A result carrying order
 * "finish" closes the hosting activity.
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

import java.io.Serializable;

public class WallpaperCategoryView extends TabView implements AdapterView.OnItemClickListener {

    private ThemeCategoryAdapter adapter;
    private GridView gridView;
    private Activity mActivity;

    public WallpaperCategoryView(Context context) {
        this(context, null);
    }

    public WallpaperCategoryView(Context context, AttributeSet as) {
        this(context, as, 0);
    }

    /**
     * The context must be an Activity, or this cast throws.
     */
    public WallpaperCategoryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mActivity = (Activity) context;
        LayoutInflater.from(mActivity).inflate(R.layout.wallpaper_category_view, this, true);
    }

    /**
     * Results other than RESULT_OK go straight to the parent. An OK result with null data is
     * dropped without reaching it.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            if (data != null) {
                if (data.getStringExtra("order") != null && data.getStringExtra("order").equals("finish")) {
                    mActivity.finish();
                }
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gridView = findViewById(R.id.category_grid);
        gridView.setOnItemClickListener(this);
        adapter = new ThemeCategoryAdapter(mActivity);
        gridView.setAdapter(adapter);
    }

    @Override
    public final void refresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * The cell's tag becomes the wallpaper_data extra, which the category activity reads back as a
     * String category name. Request code 1 is what comes back to onActivityResult.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent intent = new Intent(getContext(), WallpaperEachCategoryActivity.class);
        intent.putExtra("wallpaper_data", ((Serializable) view.getTag()));
        ((Activity) getContext()).startActivityForResult(intent, 1);
    }
}
