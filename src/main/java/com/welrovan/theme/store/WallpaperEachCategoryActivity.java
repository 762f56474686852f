/*
 * Lists the wallpapers of one category, named by the wallpaper_data string extra, in a grid. The
 * list comes from a locally stored config. reloadWallpapers clears or creates the one list that
 * PreviewListAdapter holds, and loadWallpapers refills it and drops other categories. When nothing
 * is loaded yet, refresh starts WpaperConfigService with a progress dialog and a ten-second
 * timeout. Package and _WALLPAPER_ONLINE_ACTION broadcasts go to WallpaperCategoryPackageReceiver.
 * Tapping a cell opens WallpaperSetActivity, and a finish order coming back is passed on to this
 * activity's caller.
 */
package com.welrovan.theme.store;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.analytics.agent.AnalyticsAgent;
import com.charging.util.EventLogger;
import com.welrovan.theme.IconPackLoader;
import com.welrovan.theme.R;
import com.welrovan.theme.store.config.WpaperConfigService;
import com.welrovan.theme.store.item.WallpaperInfo;
import com.welrovan.theme.store.store.FileUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WallpaperEachCategoryActivity  extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * One list instance is kept after onCreate. The adapter holds it, so it is cleared and
	 * refilled rather than replaced.
	 */
	List<WallpaperInfo> wallpapers;
	PreviewListAdapter adapter;
	boolean loaded;
	private String configJson;
	private ImageView headerImage;
	private LinearLayout backLayout;
	private TextView titleView;
	private GridView gridView;
	private ProgressDialog loadingDialog;
	private String categoryName;
	
	Handler handler = new Handler();	
	private BroadcastReceiver packageReceiver;
	
	/**
	 * After the first call, the list is only cleared, which keeps the adapter's reference valid.
	 */
	private void reloadWallpapers() {
		if (wallpapers != null) {
			wallpapers.clear();
		}else {
			wallpapers = new ArrayList<WallpaperInfo>();
		}
		loadWallpapers();
	}
	
	/**
	 * The freshly parsed entries are added to the existing list, so the list reference held by the
	 * adapter sees the changes. Category names are compared ignoring case, and only the
	 * requested name is trimmed. When the config is missing or empty, the current list is left
	 * unchanged.
	 */
	private void loadWallpapers() {
		// Reset first, so configJson shows only this read. refresh uses its null state to tell
		// whether a config was found.
		configJson = null;
		configJson = FileUtils.readConfig();
		if(configJson !=null&&configJson.length()!=0){
			wallpapers.addAll(FileUtils.parseWallpapers(configJson));
			String n = categoryName;
			Iterator<WallpaperInfo> iterator = wallpapers.iterator();
			while (iterator.hasNext()) {
				WallpaperInfo info = iterator.next();
				// For example, a requested name " nature " trims to "nature" and keeps entries
				// whose category is "NATURE".
				if (!info.category.equalsIgnoreCase(n.trim())) {
					iterator.remove();
				}
			}
		}
	}
	
	
	final void dismissDialog()
	{
		if (loadingDialog != null)
		{
			loadingDialog.dismiss();
		}
	}
	
	/**
	 * The fetch starts only when no dialog exists yet, no config was read and the list is empty.
	 * Without a network it only shows a toast. The list is reloaded in every case.
	 */
	public final void refresh() {
		if (loadingDialog == null && configJson == null && wallpapers.size() == 0) {
			if (!IconPackLoader.isNetworkConnected(this)) {
				Toast.makeText(this, "Network is not available, please check", Toast.LENGTH_SHORT).show();
			}else {
				loadingDialog = new ProgressDialog(this);
				loadingDialog.setMessage("Loading...");
				loadingDialog.show();
				WpaperConfigService.start(this);
				// WallpaperTimeoutTask runs after 10000 ms, that is ten seconds, on the handler
				// created with the activity.
				handler.postDelayed(new WallpaperTimeoutTask(this), 10000);
			}
		}
		reloadWallpapers();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		
		// isShowing avoids dismissing a closed dialog again. loadingDialog stays non-null
		// afterwards, so this activity never starts the fetch a second time.
		if(loadingDialog != null && loadingDialog.isShowing() && configJson != null)
		{
			dismissDialog();
		}
	}
	
    /**
     * A finish order from the detail screen is passed to this activity's own caller with the same
     * extra, so the chain of screens closes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            if (data != null) {
                if (data.getStringExtra("order") != null && data.getStringExtra("order").equals("finish")) {
                    Intent intent = new Intent();
                    intent.putExtra("order", "finish");
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }

                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.back_layout) {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before reloadWallpapers below reads the config through FileUtils.
		FileUtils.init();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wallpaper_category);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(getResources().getColor(R.color.status_bar_color));
		}

		headerImage = findViewById(R.id.header_image);
		backLayout = findViewById(R.id.back_layout);
		titleView = findViewById(R.id.title_text);
		gridView = findViewById(R.id.wallpaper_grid);
		
		// Read as a String, which matches the cell tag set by the category grid.
		categoryName = (String) getIntent().getSerializableExtra("wallpaper_data");
		titleView.setText(categoryName);

		reloadWallpapers();
		
		gridView.setOnItemClickListener(this);
		backLayout.setOnClickListener(this);
		
		if (adapter != null) {
			adapter.recycle();
		}
		// The adapter takes the same list object, so later clear and addAll calls appear after
		// notifyDataSetChanged.
		adapter = new PreviewListAdapter(this, wallpapers);
		gridView.setAdapter(adapter);

		packageReceiver = new WallpaperCategoryPackageReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		// Package broadcasts carry a package: uri, so the data scheme is needed for them to match.
		// The custom action has no data, so it gets a second filter on the same receiver.
		filter.addDataScheme("package");
		registerReceiver(packageReceiver, filter);
		IntentFilter wallpaperFilter = new IntentFilter("_WALLPAPER_ONLINE_ACTION");
		registerReceiver(packageReceiver, wallpaperFilter);
		
        EventLogger.logEvent(getApplicationContext(), "theme_wallpaper_click_category_para");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the current list, which is the same one the adapter holds.
		wallpapers.clear();
		adapter.recycle();
		// One unregister call removes the receiver for both filters registered in onCreate.
		unregisterReceiver(packageReceiver);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
		// The click is logged before the detail screen opens with request code 1.
		EventLogger.logEvent(getApplicationContext(), "theme_wallpaper_click_detail");
		Intent intent = new Intent(this, WallpaperSetActivity.class);
		intent.putExtra("wallpaper_data", ((Serializable) view.getTag()));
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsAgent.onResume(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}


}
