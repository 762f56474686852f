/*
 * Builds and shows the grid of themes the user has: built-in entries chosen by device type, theme
 * apps found through package-manager intent queries, and, when a remote config string is
 * available, downloaded themes whose folder exists on disk. loadThemes fills the shared themes
 * list and the indexByPackage map together, so a package's map value is its list index. onShow
 * runs it once and hands the list to the adapter, and refresh reruns it. currentPackage decides
 * which entry is marked applied. onCreate must run before onShow and onDestroy, since it finds the
 * grid, creates the handler and map, and registers the uninstall receiver that onDestroy
 * unregisters.
 */
package com.welrovan.theme.store;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.GridView;
import android.widget.Toast;

import com.charging.util.EventLogger;
import com.welrovan.theme.IconPackLoader;
import com.welrovan.theme.R;
import com.welrovan.theme.store.item.ThemeInfo;
import com.welrovan.theme.store.store.DisplayUtil;
import com.welrovan.theme.store.store.ThemeFileUtil;
import com.welrovan.theme.store.config.ThemeConfigService;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MineThemeView extends TabView {

	/**
	 * Package of the applied theme; every ThemeInfo.isApplied is computed by comparing against it
	 * when the list is loaded.
	 */
	String currentPackage;
	public static String installedThemeAction = "action_installed_theme";
	private MineThemeAdapter adapter;
	/**
	 * Makes onShow build the list and adapter only once; later reloads go through refresh.
	 * onDestroy also sets it false, so a show after destruction does not rebuild.
	 */
	private boolean firstLoad = true;
	List<ThemeInfo> themes;
	private BroadcastReceiver uninstallReceiver;
	/**
	 * Package name to index in themes, rebuilt with the list; uninstallTheme reads it to clear the
	 * old applied flag.
	 */
	HashMap<String, Integer> indexByPackage;
	Handler handler;
	private GridView gridView;
	boolean applyingWallpaper = false;
	/**
	 * Created by uninstallTheme while switching themes and dismissed in onThemeApplied.
	 */
	ProgressDialog progressDialog;
	/**
	 * The built-in ThemeInfo fields are recreated on each load, and only one device-specific pair
	 * is created per load.
	 */
	private ThemeInfo roundTheme;
	private ThemeInfo defaultTheme;

	private ThemeInfo nativeTheme;

	private ThemeInfo s8Theme;
	private ThemeInfo s8NoUnityTheme;

	Context context;

	/**
	 * Each constructor keeps the context and inflates the layout into this view, so the grid can
	 * later be found by id.
	 */
	public MineThemeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		inflateLayout();
	}

	public MineThemeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		inflateLayout();
	}

	public MineThemeView(Context context) {
		super(context);
		this.context = context;
		inflateLayout();
	}

	/**
	 * Turns each resolved activity into a ThemeInfo labeled with the app's label. It is appended
	 * only if no entry with the same package is listed yet. Several intent queries can return the
	 * same app, so this keeps one entry per package. Because position is read from the list size
	 * just before the add, position and the indexByPackage value equal the list index.
	 */
	private void addResolvedThemes(PackageManager pm, List<ResolveInfo> resolvedApps) {
		ThemeInfo ti;
		ActivityInfo ai;
		for (int i = 0; i < resolvedApps.size(); i++) {
			ResolveInfo rai = resolvedApps.get(i);
			ai = rai.activityInfo;
			ti = new ThemeInfo();
			ti.packageName = ai.packageName;
			ti.name = ai.loadLabel(pm).toString();
			ti.isApplied = isCurrentPackage(ti.packageName);
			// position is the index the theme lands at in themes when it is added.
			ti.position = themes.size();
			if (!containsPackage(themes, ti)) {
				themes.add(ti);
				indexByPackage.put(ti.packageName, ti.position);
			}
		}
	}

	/**
	 * Works like addResolvedThemes and also stores the remote config's status for the package.
	 * optInt returns 0 when the package has no key, so unlisted apps get status 0.
	 */
	private void addResolvedThemesWithOptions(PackageManager pm, List<ResolveInfo> resolvedApps, JSONObject thirdPartyThemes) {
		ThemeInfo ti;
		ActivityInfo ai;
		for (int i = 0; i < resolvedApps.size(); i++) {
			ResolveInfo rai = resolvedApps.get(i);
			ai = rai.activityInfo;
			ti = new ThemeInfo();
			ti.packageName = ai.packageName;
			ti.name = ai.loadLabel(pm).toString();
			ti.isApplied = isCurrentPackage(ti.packageName);
			// Same position rule as addResolvedThemes.
			ti.position = themes.size();
			if (!containsPackage(themes, ti)) {
				if (thirdPartyThemes != null) {
					try {
						ti.thirdPartyStatus = thirdPartyThemes.optInt(ti.packageName);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				themes.add(ti);
				indexByPackage.put(ti.packageName, ti.position);
			}
		}
	}

	/**
	 * Removes the theme at the given list position. If it is the applied one and the list holds at
	 * least two entries, entry 1 is applied first. An internal entry is applied at once by
	 * broadcasting the apply intent within this app, then setting the wallpaper from its folder.
	 * Otherwise a delayed runnable is posted on the handler. Afterwards an installed package is
	 * uninstalled, while a downloaded theme has its file deleted, the list reloaded and an
	 * uninstalled broadcast sent.
	 */
	static void uninstallTheme(MineThemeView view, String packageName, int position, String fileName) {
		// removing the applied theme switches to another built-in theme first
		if (TextUtils.equals(view.currentPackage, packageName) && view.themes.size() - 1 > 0) {
			// In a list built by loadThemes, entry 1 is the second device-specific built-in: the
			// round theme, or the no-unity variant on devices where isS8Device is true. If it is
			// already applied, no switch happens.
			ThemeInfo fallback = view.themes.get(1);
			if (!fallback.isApplied) {
				EventLogger.logEvent(view.getContext(), "theme_mine_click_apply_theme");
				view.progressDialog = new ProgressDialog(view.context);
				view.progressDialog.setMessage(view.context.getString(R.string.e));
				view.progressDialog.show();
				if (fallback.isInternalTheme) {
					// If the current package has no index, entry 1 is used. Its flag is then
					// cleared and set again below, so it ends up applied.
					int currentIndex = view.indexByPackage.get(view.currentPackage) == null ? 1
							: view.indexByPackage.get(view.currentPackage).intValue();
					view.themes.get(currentIndex).isApplied = false;
					view.currentPackage = fallback.packageName;
					fallback.isApplied = true;
					String themeFileName = fallback.name;
					Intent intent = new Intent(view.context.getPackageName() + ".ACTION_APPLY_THEME");
					intent.putExtra("EXTRA_THEME_FILE_NAME", themeFileName);
					intent.putExtra("EXTRA_THEME_PKG", fallback.packageName);
					intent.putExtra("EXTRA_THEME_NAME", fallback.name);
					intent.setPackage(view.context.getPackageName());
					view.context.sendBroadcast(intent);
					// Example: a theme named "Blue Sky" looks for themeDir +
					// "BlueSky/wallpaper.jpg".
					String folderName = fallback.name.replace(" ", "").trim();
					String wallpaperPath = ThemeFileUtil.themeDir + folderName + "/wallpaper.jpg";
					if (ThemeFileUtil.fileExists(wallpaperPath)) {
						// The wallpaper task runs on the shared thread pool. Without a wallpaper
						// file, onThemeApplied runs directly to close the dialog and update the
						// grid.
						new MineThemeWallpaperTask(view).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
								new String[]{wallpaperPath});
					} else {
						view.onThemeApplied();
					}
				} else {
					view.handler.postDelayed(new MineThemeApplyRunnable(view), 100L);
				}
			}
		}
		if (DisplayUtil.isPackageInstalled(view.context, packageName)) {
			DisplayUtil.uninstallPackage(view.context, packageName);
		} else {
			// position must be a valid index into themes here.
			String themePackage = view.themes.get(position).packageName;
			// built-in themes have no file to delete
			if (!TextUtils.equals("com.oro.launcher.Native", themePackage)
					&& !TextUtils.equals("com.oro.launcher.o", themePackage)
					&& !TextUtils.equals("com.oro.launcher.o.round", themePackage)
					&& !TextUtils.equals("com.oro.launcher.o.teardrop", themePackage)
					&& !TextUtils.equals("com.oro.launcher.o.s8", themePackage)
					&& !TextUtils.equals("com.oro.launcher.o.s8_no_unity", themePackage)
					&& !TextUtils.equals("com.oro.launcher.o.ios", themePackage)
					&& !TextUtils.equals("com.oro.launcher.o.square", themePackage)
					&& !TextUtils.equals("com.oro.launcher.color_theme", themePackage)
					&& themePackage.length() > 19) {
				// fileName is appended directly to the entry's themeDir string.
				File file = new File(view.themes.get(position).themeDir + fileName);
				if (file.exists()) {
					ThemeFileUtil.deleteFile(file.getPath());
					// refresh rebuilds themes and notifies the adapter before the uninstalled
					// broadcast goes out to other listeners.
					view.refresh();
					Intent intent = new Intent();
					intent.setAction(ThemeActions.uninstalledAction);
					view.context.sendBroadcast(intent);
				}
			}
		}
		EventLogger.logAction(view.context, "ThemeStore", "uninstall");
	}

	/**
	 * Linear scan by package name. TextUtils.equals treats two null names as equal, so a second
	 * theme with a null package counts as a duplicate.
	 */
	private static boolean containsPackage(List<ThemeInfo> themes, ThemeInfo ti) {
		boolean contains = false;
		for (ThemeInfo t : themes) {
			if (TextUtils.equals(t.packageName, ti.packageName)) {
				contains = true;
				break;
			}
		}
		return contains;
	}

	/**
	 * TextUtils.equals also matches when both values are null.
	 */
	private boolean isCurrentPackage(String packageName) {
		return TextUtils.equals(packageName, currentPackage);
	}

	private void inflateLayout() {
		LayoutInflater.from(context).inflate(
				R.layout.g, this, true);
	}

	/**
	 * Rebuilds themes and indexByPackage from scratch. The list order is: two device-specific
	 * built-ins, the native theme, then apps from five intent queries in fixed order. With a
	 * remote config, downloaded themes sorted by ThemeComparator follow. If the config cannot be
	 * fetched, only local sources are used. If it is fetched but parsing fails partway, entries
	 * added before the failure stay.
	 */
	private void loadThemes() {
		if (themes != null) {
			themes.clear();
		} else {
			themes = new ArrayList<ThemeInfo>();
		}
		if (indexByPackage == null) {
			indexByPackage = new HashMap<String, Integer>();
		} else {
			indexByPackage.clear();
		}

		// Any exception from getConfig leaves remoteConfig null, which selects the local-only
		// branch.
		String remoteConfig = null;
		try {
			remoteConfig = ThemeConfigService.getConfig();
		} catch (Exception e) {
		}

		if (remoteConfig == null) {
			// Device type picks which pair of built-ins goes first: the s8 and no-unity pair, or
			// the default and round pair.
			if (DisplayUtil.isS8Device(context)) {
				s8Theme = new ThemeInfo();
				s8Theme.name = context.getString(R.string.c);
				s8Theme.packageName = "com.oro.launcher.o.s8";
				s8Theme.isApplied = isCurrentPackage(s8Theme.packageName);
				s8Theme.isInternalTheme = true;
				s8Theme.position = themes.size();
				indexByPackage.put(s8Theme.packageName, themes.size());
				themes.add(s8Theme);

				s8NoUnityTheme = new ThemeInfo();
				s8NoUnityTheme.name = context
						.getString(R.string.b);
				s8NoUnityTheme.packageName = "com.oro.launcher.o.s8_no_unity";
				s8NoUnityTheme.isApplied = isCurrentPackage(s8NoUnityTheme.packageName);
				s8NoUnityTheme.isInternalTheme = true;
				s8NoUnityTheme.position = themes.size();
				indexByPackage.put(s8NoUnityTheme.packageName, themes.size());
				themes.add(s8NoUnityTheme);

			} else {
				defaultTheme = new ThemeInfo();
				defaultTheme.name = context.getString(R.string.d);
				defaultTheme.packageName = "com.oro.launcher.o";
				defaultTheme.isApplied = isCurrentPackage(defaultTheme.packageName);
				defaultTheme.isInternalTheme = true;
				defaultTheme.position = themes.size();
				indexByPackage.put(defaultTheme.packageName, themes.size());
				themes.add(defaultTheme);

				roundTheme = new ThemeInfo();
				roundTheme.name = context.getString(R.string.a);
				roundTheme.packageName = "com.oro.launcher.o.round";
				roundTheme.isApplied = isCurrentPackage(roundTheme.packageName);
				roundTheme.isInternalTheme = true;
				roundTheme.position = themes.size();
				indexByPackage.put(roundTheme.packageName, themes.size());
				themes.add(roundTheme);
			}

			nativeTheme = new ThemeInfo();
			nativeTheme.name = context.getString(R.string.k);
			nativeTheme.packageName = "com.oro.launcher.Native";
			nativeTheme.isApplied = isCurrentPackage(nativeTheme.packageName);
			nativeTheme.isInternalTheme = true;
			nativeTheme.position = themes.size();
			indexByPackage.put(nativeTheme.packageName, themes.size());
			themes.add(nativeTheme);

			// One failing query stops the remaining ones but keeps the entries already added. An
			// OutOfMemoryError is caught and logged as well.
			try {
				final PackageManager pm = context.getPackageManager();
				List<ResolveInfo> resolvedApps;

				// Queries run in this order, and the first query to list an app decides its place,
				// since later duplicates are dropped.
				resolvedApps = pm.queryIntentActivities(new Intent("com.gau.go.launcherex.theme"), 0);
				addResolvedThemes(pm, resolvedApps);

				resolvedApps = pm.queryIntentActivities(new Intent("org.adw.launcher.THEMES"), 0);
				addResolvedThemes(pm, resolvedApps);

				resolvedApps = pm.queryIntentActivities(new Intent("com.oplus.launcher.themes"), 0);
				addResolvedThemes(pm, resolvedApps);
				Intent fede_mod = new Intent(Intent.ACTION_MAIN);
				fede_mod.addCategory("com.fede.launcher.THEME_ICONPACK");
				resolvedApps = pm.queryIntentActivities(fede_mod, 0);
				addResolvedThemes(pm, resolvedApps);
				Intent nova_mod = new Intent(Intent.ACTION_MAIN);
				nova_mod.addCategory("com.anddoes.launcher.THEME");
				resolvedApps = pm.queryIntentActivities(nova_mod, 0);
				addResolvedThemes(pm, resolvedApps);

			} catch (Exception e) {
				EventLogger.logAction(context, "ThemeStore", "ex_initThemeData");
			} catch (OutOfMemoryError error) {
				EventLogger.logAction(context, "ThemeStore", "oom_initThemeData");
			}
		} else {

			if (remoteConfig != null) {
				List<ThemeInfo> onlineThemes = new ArrayList<ThemeInfo>();
				try {
					JSONObject jsonobject = new JSONObject(remoteConfig);
					// Optional object mapping package names to an int status. When it is absent,
					// the plain add method is used and statuses keep their default.
					JSONObject thirdPartyThemes = jsonobject.optJSONObject("third_party_themes");

					if (DisplayUtil.isS8Device(context)) {
						s8Theme = new ThemeInfo();
						s8Theme.name = context.getString(R.string.c);
						s8Theme.packageName = "com.oro.launcher.o.s8";
						s8Theme.isApplied = isCurrentPackage(s8Theme.packageName);
						s8Theme.isInternalTheme = true;
						s8Theme.position = themes.size();
						indexByPackage.put(s8Theme.packageName, themes.size());

						if (thirdPartyThemes != null) {
							s8Theme.thirdPartyStatus = thirdPartyThemes.optInt(s8Theme.packageName);
						}
						themes.add(s8Theme);

						s8NoUnityTheme = new ThemeInfo();
						s8NoUnityTheme.name = context
								.getString(R.string.b);
						s8NoUnityTheme.packageName = "com.oro.launcher.o.s8_no_unity";
						s8NoUnityTheme.isApplied = isCurrentPackage(s8NoUnityTheme.packageName);
						s8NoUnityTheme.isInternalTheme = true;
						s8NoUnityTheme.position = themes.size();
						indexByPackage.put(s8NoUnityTheme.packageName, themes.size());

						if (thirdPartyThemes != null) {
							s8NoUnityTheme.thirdPartyStatus = thirdPartyThemes.optInt(s8NoUnityTheme.packageName);
						}
						themes.add(s8NoUnityTheme);
					} else {
						defaultTheme = new ThemeInfo();
						defaultTheme.name = context.getString(R.string.d);
						defaultTheme.packageName = "com.oro.launcher.o";
						defaultTheme.isApplied = isCurrentPackage(defaultTheme.packageName);
						defaultTheme.isInternalTheme = true;
						defaultTheme.position = themes.size();
						indexByPackage.put(defaultTheme.packageName, themes.size());

						if (thirdPartyThemes != null) {
							defaultTheme.thirdPartyStatus = thirdPartyThemes.optInt(defaultTheme.packageName);
						}
						themes.add(defaultTheme);

						roundTheme = new ThemeInfo();
						roundTheme.name = context.getString(R.string.a);
						roundTheme.packageName = "com.oro.launcher.o.round";
						roundTheme.isApplied = isCurrentPackage(roundTheme.packageName);
						roundTheme.isInternalTheme = true;
						roundTheme.position = themes.size();
						indexByPackage.put(roundTheme.packageName, themes.size());

						if (thirdPartyThemes != null) {
							roundTheme.thirdPartyStatus = thirdPartyThemes.optInt(roundTheme.packageName);
						}
						themes.add(roundTheme);
					}

					nativeTheme = new ThemeInfo();
					nativeTheme.name = context.getString(R.string.k);
					nativeTheme.packageName = "com.oro.launcher.Native";
					nativeTheme.isApplied = isCurrentPackage(nativeTheme.packageName);
					nativeTheme.isInternalTheme = true;
					nativeTheme.position = themes.size();
					indexByPackage.put(nativeTheme.packageName, themes.size());
					if (thirdPartyThemes != null) {
						nativeTheme.thirdPartyStatus = thirdPartyThemes.optInt(nativeTheme.packageName);
					}
					themes.add(nativeTheme);

					try {
						final PackageManager pm = context.getPackageManager();
						List<ResolveInfo> resolvedApps;

						resolvedApps = pm.queryIntentActivities(new Intent("com.gau.go.launcherex.theme"), 0);
						if (thirdPartyThemes == null) {
							addResolvedThemes(pm, resolvedApps);
						} else {
							addResolvedThemesWithOptions(pm, resolvedApps, thirdPartyThemes);
						}

						resolvedApps = pm.queryIntentActivities(new Intent("org.adw.launcher.THEMES"), 0);
						if (thirdPartyThemes == null) {
							addResolvedThemes(pm, resolvedApps);
						} else {
							addResolvedThemesWithOptions(pm, resolvedApps, thirdPartyThemes);
						}
						resolvedApps = pm.queryIntentActivities(new Intent("com.oplus.launcher.themes"), 0);
						if (thirdPartyThemes == null) {
							addResolvedThemes(pm, resolvedApps);
						} else {
							addResolvedThemesWithOptions(pm, resolvedApps, thirdPartyThemes);
						}

						Intent fede_mod = new Intent(Intent.ACTION_MAIN);
						fede_mod.addCategory("com.fede.launcher.THEME_ICONPACK");
						resolvedApps = pm.queryIntentActivities(fede_mod, 0);
						if (thirdPartyThemes == null) {
							addResolvedThemes(pm, resolvedApps);
						} else {
							addResolvedThemesWithOptions(pm, resolvedApps, thirdPartyThemes);
						}
						Intent nova_mod = new Intent(Intent.ACTION_MAIN);
						nova_mod.addCategory("com.anddoes.launcher.THEME");
						resolvedApps = pm.queryIntentActivities(nova_mod, 0);
						if (thirdPartyThemes == null) {
							addResolvedThemes(pm, resolvedApps);
						} else {
							addResolvedThemesWithOptions(pm, resolvedApps, thirdPartyThemes);
						}
					} catch (Exception e) {
						EventLogger.logAction(context, "ThemeStore", "ex_initThemeData");
					} catch (OutOfMemoryError error) {
						EventLogger.logAction(context, "ThemeStore", "oom_initThemeData");
					}

					ThemeInfo tt;

					// The themes array is required. Without it the loop's length() call throws
					// into the outer catch, leaving only the entries added above.
					JSONArray jsonArray = jsonobject.optJSONArray("themes");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject json = jsonArray.optJSONObject(i);
						tt = new ThemeInfo();
						tt.name = json.optString("theme_name");
						// Every downloaded theme shares the same base directory, under which each
						// has a folder named after the theme.
						tt.themeDir = ThemeFileUtil.themeDir;
						tt.themeId = json.optInt("theme_id");
						tt.likeCount = json.optInt("theme_like");

						tt.previewUrls.clear();
						JSONArray previewJsonArray = json.optJSONArray("theme_preview");
						// A theme with no "theme_preview" array is listed without previews.
						for (int j = 0; previewJsonArray != null && j < previewJsonArray.length(); j++) {
							String preview = previewJsonArray.optString(j);
							preview = IconPackLoader.encodeUrlParam(preview);
							tt.previewUrls.add(preview);
						}
						if (tt.previewUrls != null && !tt.previewUrls.isEmpty()) {
							tt.previewUrl = tt.previewUrls.get(0);
						}
						tt.categories.clear();
						JSONArray tagsJsonArray = json.optJSONArray("category_name");
						for (int j = 0; tagsJsonArray != null && j < tagsJsonArray.length(); j++) {
							String tags = tagsJsonArray.optString(j);
							tt.categories.add(tags);
						}
						if (tt.categories != null && !tt.categories.isEmpty()) {
							tt.category = tt.categories.get(0);
						}

						tt.zipUrl = json.optString("zip_url");
						tt.zipUrl = IconPackLoader.encodeUrlParam(tt.zipUrl);

						tt.isInternalTheme = true;
						// The package name is built from the theme name, e.g. "Ocean" gives
						// "com.welrovan.theme.Ocean". Applied state and indexByPackage identify
						// downloaded themes by this name.
						tt.packageName = "com.welrovan.theme." + tt.name;
						tt.isApplied = isCurrentPackage(tt.packageName);

						// strip the "com.welrovan.theme." prefix to get the theme folder name
						String packagename = tt.packageName.substring(19);
						// Only themes whose folder exists under themeDir are listed, and the
						// folder's modification time is recorded on the entry.
						File ff = new File(tt.themeDir + packagename);
						if (ff.exists()) {
							tt.lastModified = ff.lastModified();
							onlineThemes.add(tt);
						}
					}

					// Sorting happens before indexes are assigned, so indexByPackage follows the
					// sorted order appended after the app themes.
					Collections.sort(onlineThemes, new ThemeComparator(this));
					for (int i = 0; i < onlineThemes.size(); i++) {
						indexByPackage.put(onlineThemes.get(i).packageName, themes.size());
						ThemeInfo t = onlineThemes.get(i);
						themes.add(t);
					}
					onlineThemes.clear();

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

	private void notifyAdapter() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Called when a theme switch finishes, either directly or from the wallpaper task. The toast
	 * only appears when a progress dialog was created.
	 */
	final void onThemeApplied() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			Toast.makeText(context, "Theme applied, go back to desktop to use", Toast.LENGTH_SHORT).show();
		}
		notifyAdapter();
	}

	@Override
	protected final void onShow() {
		super.onShow();

		if (firstLoad) {
			loadThemes();
			if (adapter != null) {
				adapter.release();
			}
			adapter = new MineThemeAdapter(context, themes);
			gridView.setAdapter(adapter);

			firstLoad = false;
		}
	}

	@Override
	protected final void onCreate(Bundle state) {
		super.onCreate(state);
		gridView = findViewById(R.id.l);
		indexByPackage = new HashMap<String, Integer>();

		handler = new MineThemeHandler(this);

		uninstallReceiver = new UninstallReceiver(this);
		try {
			context.registerReceiver(uninstallReceiver, new IntentFilter("uninstall_theme"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void setCurrentPackage(String packageName) {
		currentPackage = packageName;
		if (currentPackage == null) {
			currentPackage = context.getPackageName();
		}
		super.setCurrentPackage(packageName);
	}

	@Override
	public final void refresh() {
		loadThemes();
		notifyAdapter();
	}

	/**
	 * Looks up a string resource named theme_wallpaper in the theme app's own resources. Its value
	 * is used as a drawable name in the same package, and that drawable is set as wallpaper.
	 * Returns true only when a wallpaper was set. A missing resource (getIdentifier returns 0), a
	 * missing package or any other exception gives false.
	 */
	protected final boolean applyWallpaperFromPackage(String packageName) {
		try {
			Context c = context.createPackageContext(packageName,
					Context.CONTEXT_IGNORE_SECURITY);
			Resources res = c.getResources();
			int wallpaperResId = res.getIdentifier("theme_wallpaper", "string", packageName);
			if (wallpaperResId > 0) {
				String wallpaperName = res.getString(wallpaperResId);
				int drawableRid = res.getIdentifier(wallpaperName, "drawable", packageName);
				// No wallpaper is set while applyingWallpaper is true, and the method then returns false.
				if (drawableRid > 0 && !applyingWallpaper) {
					DisplayUtil.setWallpaper(context, res, drawableRid);
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	protected final void onDestroy() {
		super.onDestroy();
		firstLoad = false;
		// adapter and themes are created in onShow and may still be null here.
		if (adapter != null) {
			adapter.release();
		}
		if (themes != null) {
			themes.clear();
		}
		indexByPackage.clear();
		try {
			context.unregisterReceiver(uninstallReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
