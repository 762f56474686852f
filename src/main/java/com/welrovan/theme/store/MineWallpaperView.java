/*
 * Shows a grid of wallpapers in a TabView owned by an Activity, and lets the user pick images to
 * set as a wallpaper. onCreate registers a receiver, starts a background thread and wires the grid
 * adapter and listeners; onDestroy unregisters the receiver. Static helpers take the view as
 * argument: loadThemes collects installed theme packages through addThemes, and saveWallpapers
 * copies each one's wallpaper drawable to its previewPath. pickImages and onActivityResult share
 * request code 1.
 */
package com.welrovan.theme.store;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.AdapterView;
import android.widget.GridView;

import com.welrovan.theme.R;
import com.welrovan.theme.store.item.ThemeInfo;
import com.welrovan.theme.store.store.FileUtils;
import com.welrovan.theme.store.store.StreamUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class MineWallpaperView extends TabView {
	/**
	 * Cast from the constructor's context, so a context that is not an Activity throws
	 * ClassCastException.
	 */
	Activity activity;
	/**
	 * Starts null; loadThemes creates or refills it, and saveWallpapers needs that done first.
	 */
	List<ThemeInfo> themes;
    List<String> wallpaperNames;

	private GridView gridView;

	WallpaperGridAdapter adapter;
	
	ColorDrawable placeholderDrawable; // 默认显示图	
	BroadcastReceiver installReceiver = new WallpaperChangeReceiver(this);

	public MineWallpaperView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		activity = (Activity) context;
		inflateLayout();
	}

	public MineWallpaperView(Context context, AttributeSet attrs) {
		super(context, attrs);
		activity = (Activity) context;
		inflateLayout();
	}

	public MineWallpaperView(Context context) {
		super(context);
		activity = (Activity) context;
		inflateLayout();
	}

	private void inflateLayout() {
		final LayoutInflater inflater = LayoutInflater.from(activity);
		inflater.inflate(R.layout.i, this, true);
	}

	/**
	 * Only nulls the field without unregistering; onDestroy's null check then skips
	 * unregisterReceiver for it. Always returns null.
	 */
	static BroadcastReceiver clearInstallReceiver(MineWallpaperView view) {
		view.installReceiver = null;
		return null;
	}

	// 查询各类启动器主题包
	static void loadThemes(MineWallpaperView view) {
		if (view.themes != null) {
			view.themes.clear();
		} else {
			view.themes = new ArrayList<>();
		}
		// Any exception or OutOfMemoryError is swallowed, leaving whatever earlier queries added.
		// Query order decides which label a package gets when several queries match it, since
		// addThemes keeps the first.
		try {
			PackageManager pm = view.activity.getPackageManager();
			view.addThemes(pm, pm.queryIntentActivities(new Intent("com.gau.go.launcherex.theme"), 0));
			view.addThemes(pm, pm.queryIntentActivities(new Intent("org.adw.launcher.THEMES"), 0));
			view.addThemes(pm, pm.queryIntentActivities(new Intent("com.oplus.launcher.themes"), 0));
			Intent intent = new Intent("android.intent.action.MAIN");
			intent.addCategory("com.fede.launcher.THEME_ICONPACK");
			view.addThemes(pm, pm.queryIntentActivities(intent, 0));
			Intent intent2 = new Intent("android.intent.action.MAIN");
			intent2.addCategory("com.anddoes.launcher.THEME");
			view.addThemes(pm, pm.queryIntentActivities(intent2, 0));
		} catch (Exception | OutOfMemoryError e) {
		}
	}

	/**
	 * Each saveWallpaper result is ignored, so one failing theme does not stop the rest.
	 */
	static void saveWallpapers(MineWallpaperView view) {
		for (ThemeInfo theme : view.themes) {
			view.saveWallpaper(theme);
		}
	}

	static void pickImages(MineWallpaperView view) {
		// API 19 and later, unless Build.BRAND equals the given string, uses OPEN_DOCUMENT;
		// otherwise GET_CONTENT. Both allow multiple images and use request code 1, which
		// onActivityResult checks.
		if (Build.VERSION.SDK_INT >= 19 && !TextUtils.equals("Xiaomi", Build.BRAND)) {
			Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT");
			intent.addCategory("android.intent.category.OPENABLE");
			intent.setType("image/*");
			intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", true);
			view.activity.startActivityForResult(intent, 1);
		} else {
			Intent intent = new Intent("android.intent.action.GET_CONTENT");
			intent.setType("image/*");
			intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", true);
			view.activity.startActivityForResult(intent, 1);
		}
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Code 1 covers both the picker and WallpaperSetActivity, which is also started with 1. An
		// order extra of finish closes the activity; otherwise the URI from getData, or from the
		// first ClipData item, goes to WallpaperSetActivity. An OK result with null data is not
		// passed to super.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			if (data != null) {
				if (data.getStringExtra("order") != null
						&& data.getStringExtra("order").equals("finish")) {
					activity.finish();
				} else if (data.getData() != null) {
					Intent wallpaper = new Intent(activity,
							WallpaperSetActivity.class);
					wallpaper.setData(data.getData());
					activity.startActivityForResult(wallpaper, 1);
				} else if (data.getData() == null
						&& data.getClipData() != null) {
					// With several images picked, getData() is null. The URI is taken from the
					// first ClipData item.
					Uri dataurl = data.getClipData().getItemAt(0).getUri();
					Intent wallpaper = new Intent(activity,
							WallpaperSetActivity.class);
					wallpaper.setData(dataurl);
					activity.startActivityForResult(wallpaper, 1);
				}
				super.onActivityResult(requestCode, resultCode, data);
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity.registerReceiver(installReceiver, new IntentFilter(
				"action_theme_install_update"));
		
		new Thread(new WallpaperRefreshRunnable(this)).start();
		
		wallpaperNames = FileUtils.listWallpapers();

		// 默认图片

		placeholderDrawable = new ColorDrawable(Color.parseColor("#55666666"));

		gridView = findViewById(R.id.y);
		adapter = new WallpaperGridAdapter(this, (byte) 0);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(itemClickListener);
		gridView.setOnItemLongClickListener(itemLongClickListener);

	}
	
	
	/**
	 * Adds a ThemeInfo for a resolved activity only if no entry already has its package name, so a
	 * package matched several times is listed once. previewPath is the cache dir plus Cache/ plus
	 * the label: label Ocean gives Cache/Ocean.jpg, and two themes with the same label share one
	 * file.
	 */
	final void addThemes(PackageManager pm, List<ResolveInfo> rinfo){
		for(int i = 0; i < rinfo.size(); i++){
			ResolveInfo info = rinfo.get(i);
			boolean found = false;
			String packageName = info.activityInfo.packageName;
			for(ThemeInfo ti: themes){
				if(TextUtils.equals(ti.packageName, packageName)){
					found = true;
					break;
				}
			}
			if(!found){
				ThemeInfo theme = new ThemeInfo();
				theme.name = info.activityInfo.loadLabel(pm).toString();
				theme.packageName = info.activityInfo.packageName;
				theme.previewPath = FileUtils.cacheDir + "Cache/" + theme.name + ".jpg";
				themes.add(theme);
			}
		}
	}

	@Override
	protected final void onDestroy() {
		super.onDestroy();
		if (installReceiver != null) {
			activity.unregisterReceiver(installReceiver);
			installReceiver = null;
		}
	}

	private AdapterView.OnItemClickListener itemClickListener = new MineWallpaperClickListener(this);

	private AdapterView.OnItemLongClickListener itemLongClickListener = new MineWallpaperLongClickListener(this);

	/**
	 * Reads the string resource theme_wallpaper from the theme package, treats its value as a
	 * drawable name in that package, and copies that raw resource to previewPath. Returns true
	 * only when both ids are above 0 and the copy finishes without an exception.
	 */
	private boolean saveWallpaper(ThemeInfo theme) {
		InputStream in = null;
		OutputStream out = null;
		OutputStream fout = null;

		boolean result = false;
		try {
			Context themeContext = activity.createPackageContext(
					theme.packageName, Context.CONTEXT_IGNORE_SECURITY);
			Resources res = themeContext.getResources();
			int resId = res.getIdentifier("theme_wallpaper",
					"string", theme.packageName);
			if (resId > 0) {
				resId = res.getIdentifier(res.getString(resId), "drawable",
						theme.packageName);

				if (resId > 0) {
					in = res.openRawResource(resId);
					fout = new FileOutputStream(new File(theme.previewPath));
					out = new BufferedOutputStream(fout); /* 这里开始写文件。 */
					/* 这里还是老样子。循环从输入流读取，再写到输出流。 */
					while (true) {
						// While available() reports at least 1024 bytes, one byte is copied per
						// pass; the next loop copies the rest until read returns -1.
						if (in.available() < 1024) {
							break;
						}
						out.write(in.read());
					}

					int b;
					while ((b = in.read()) != -1) {
						out.write(b);
					}
					result = true;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		} finally { /* 在退出时，要记得关闭你打开的IO流对象。 */
			// out goes before fout, since closing the buffered stream flushes it into fout.
			StreamUtils.closeQuietly(in);
			StreamUtils.closeQuietly(out);
			StreamUtils.closeQuietly(fout);
		}
		return result;
	}
}
