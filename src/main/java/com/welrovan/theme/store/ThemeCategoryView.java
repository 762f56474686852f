/*
 * Inflates the category grid in its constructor and sets it up when the tab is initialised; a
 * tapped tile starts the category's own screen with the tile's tag as its data.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.welrovan.theme.R;

import java.io.Serializable;

/**
 * Theme page 1: the category tiles; a tile opens the themes of its category.
 */
public class ThemeCategoryView extends TabView implements AdapterView.OnItemClickListener {

    public ThemeCategoryView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.wallpaper_category_view, this, true);
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        // Calling up keeps the TabView chain going on to onCreateView.
        super.onInit(savedInstanceState);
        GridView gridView = findViewById(R.id.category_grid);
        gridView.setNumColumns(getResources().getInteger(R.integer.b));
        gridView.setAdapter(new ThemeImageAdapter(getContext()));
        gridView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getContext(), ThemeEachCategoryActivity.class);
        // The adapter must tag each tile with a Serializable; any other tag fails this cast.
        intent.putExtra("wallpaper_data", (Serializable) view.getTag());
        getContext().startActivity(intent);
    }
}
