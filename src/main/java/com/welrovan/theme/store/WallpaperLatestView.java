/*
 * Shows only the wallpapers flagged as latest, in a list tab. loadWallpapers reads the shared
 * config text, parses it, drops every entry that is not latest, and maps each category id to its
 * name. onShow builds a CategoryAdapter over that list and map, onRefresh refills the same two
 * collections in place and notifies the adapter, and onHide empties them and recycles the adapter.
 * onCreateView must run before the first onShow, because it is where the ListView is found.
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
import android.widget.ListView;

import com.welrovan.theme.R;
import com.welrovan.theme.store.item.WallpaperInfo;
import com.welrovan.theme.store.store.FileUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class WallpaperLatestView extends TabView implements AdapterView.OnItemClickListener {

	private boolean firstLoad = true;
	private ListView listView;
	private CategoryAdapter adapter;
	private List<WallpaperInfo> wallpapers;
	private HashMap<Integer,String> idNames;
	private Activity activity;

	public WallpaperLatestView(Context context) {
		super(context);
		activity = (Activity) context;
		inflateLayout();
	}

	public WallpaperLatestView(Context context, AttributeSet attrs) {
		super(context, attrs);
		activity = (Activity) context;
		inflateLayout();
	}

	public WallpaperLatestView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		activity = (Activity) context;
		inflateLayout();
	}

	private void inflateLayout() {
		LayoutInflater.from(activity).inflate(R.layout.wallpaper_latest_view, this, true);
	}

	/**
	 * The existing list and map are reused rather than replaced, so an adapter already built over
	 * them sees the new contents after notifyDataSetChanged.
	 */
	private void loadWallpapers() {
	    if (wallpapers!=null){
            wallpapers.clear();
        }
	    else {
	        wallpapers=new ArrayList<WallpaperInfo>();
        }

	    if (idNames!=null){
	        idNames.clear();
        } else {
	        idNames = new HashMap<Integer, String>();
        }

		String fileContent = FileUtils.readConfig();
		if (fileContent != null && fileContent.length() != 0) {
            wallpapers.addAll(FileUtils.parseWallpapers(fileContent));
		}
		// The iterator's remove is used because removing through the list inside a for-each loop
		// would throw ConcurrentModificationException.
		Iterator<WallpaperInfo> iterator = wallpapers.iterator();
		while (iterator.hasNext()){
            WallpaperInfo wallpaperInfo =iterator.next();
		    if (!wallpaperInfo.isLatest){
		        iterator.remove();
            }
        }
		// Entries that share a categoryId overwrite each other, so the last one in list order
		// supplies the name.
		for(int i=0; i<wallpapers.size(); i++){
          idNames.put(wallpapers.get(i).categoryId,wallpapers.get(i).category);
        }
    }

	@Override
	public final void onShow() {
		super.onShow();

		// firstLoad is cleared both here and in onHide, so the adapter is built on the first show
		// only. Later shows rely on onRefresh to reload the data.
		if (firstLoad) {
			loadWallpapers();
			if (adapter != null) {
				adapter.recycle();
			}
			adapter = new CategoryAdapter(activity, wallpapers, idNames);
			listView.setAdapter(adapter);
			firstLoad = false;
		}

	}

	@Override
	public final void onTabResult(int requestCode, int resultCode, Intent data) {
		// An order extra equal to finish closes the host activity. With RESULT_OK and null data,
		// the super call is skipped.
		if (resultCode == Activity.RESULT_OK){
            if (data != null) {
                if (data.getStringExtra("order") != null) {
                    if (data.getStringExtra("order").equals("finish")) {
                        activity.finish();
                    }
                }
                super.onTabResult(requestCode, resultCode, data);
            }
        }else{
            super.onTabResult(requestCode, resultCode, data);
        }
	}

    @Override
	public final void onCreateView(Bundle savedInstanceState) {
		super.onCreateView(savedInstanceState);

        listView = findViewById(R.id.wallpaper_list);
		listView.setOnItemClickListener(this);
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
		firstLoad = false;
		wallpapers.clear();
		idNames.clear();
		adapter.recycle();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// even rows are made non-clickable
		if (position % 2 == 0) {
			view.setClickable(false);
			view.setEnabled(false);
		}
	}
}
