/*
 * A tab page with a grid of online themes whose first category is "Latest", built from the cached
 * config JSON. It must be created with an Activity context, which inflates its layout. onInit
 * binds the grid, and the first onShow loads the themes and builds the adapter. reload runs the
 * load again; when nothing has loaded yet, it first requests the config behind a loading dialog
 * with a ten-second timeout task. onHide clears the list and releases the adapter.
 */
package com.welrovan.theme.store;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.GridView;
import android.widget.Toast;

import com.welrovan.theme.IconPackLoader;
import com.welrovan.theme.R;
import com.welrovan.theme.store.config.ThemeConfigService;
import com.welrovan.theme.store.item.ThemeInfo;
import com.welrovan.theme.store.store.ThemeFileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class ThemeLatestView extends TabView {

  public static String actionUninstalledTheme = "action_uninstalled_theme";
  public static String actionTestMode = "action_test_mode";

  private boolean needsReload = true;
  private GridView gridView;
  Handler handler = new Handler();
  Activity activity;
  private ProgressDialog loadingDialog;

  private String configJson;
  List<ThemeInfo> themes;

  private ThemePreviewAdapter adapter;
  private int nextPosition = 0;

  public ThemeLatestView(Context context) {
    super(context);
    // The cast requires an Activity context; any other Context throws ClassCastException.
    activity = (Activity) context;
    inflateLayout();
  }

  public ThemeLatestView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    activity = (Activity) context;
    inflateLayout();
  }

  public ThemeLatestView(Context context, AttributeSet attrs) {
    super(context, attrs);
    activity = (Activity) context;
    inflateLayout();
  }

  private void inflateLayout() {
    LayoutInflater inflater = LayoutInflater.from(activity);
    inflater.inflate(R.layout.x, this, true);
  }

  private void resetThemes() {
    if (themes != null) {
      themes.clear();
    } else {
      themes = new ArrayList();
    }
    loadThemesFromConfig();
  }

  final void dismissLoading() {
    if (loadingDialog != null) {
      loadingDialog.dismiss();
    }
  }

  private void loadThemesFromConfig() {
    configJson = null;
    try {
      configJson = ThemeConfigService.getConfig();
    } catch (Exception e) {
    }
    if (configJson != null) {
      ArrayList<ThemeInfo> arrayList = new ArrayList<>();
      try {
        JSONArray jsonArray = new JSONObject(configJson).getJSONArray("themes");
        for (int i = 0; i < jsonArray.length(); i++) {
          JSONObject jsonObject = jsonArray.getJSONObject(i);
          ThemeInfo themeInfo = new ThemeInfo();
          themeInfo.name = jsonObject.optString("theme_name");
          themeInfo.themeDir = ThemeFileUtil.themeDir;
          themeInfo.themeId = jsonObject.optInt("theme_id");
          themeInfo.likeCount = jsonObject.optInt("theme_like");
          themeInfo.previewUrls.clear();
          JSONArray previewArray = jsonObject.optJSONArray("theme_preview");
          for (int j = 0; previewArray != null && j < previewArray.length(); j++) {
            String url = IconPackLoader.encodeUrlParam(previewArray.getString(j));
            themeInfo.previewUrls.add(url);
          }
          if (themeInfo.previewUrls != null && !themeInfo.previewUrls.isEmpty()) {
            themeInfo.previewUrl = themeInfo.previewUrls.get(0);
          }
          themeInfo.categories.clear();
          JSONArray categoryNames = jsonObject.optJSONArray("category_name");
          // Themes without categories are kept here, but their category stays null, so they get a
          // position number and then fail the "Latest" match below.
          for (int j = 0; categoryNames != null && j < categoryNames.length(); j++) {
            themeInfo.categories.add(categoryNames.getString(j));
          }
          if (themeInfo.categories != null && !themeInfo.categories.isEmpty()) {
            themeInfo.category = themeInfo.categories.get(0);
          }
          themeInfo.zipUrl = IconPackLoader.encodeUrlParam(jsonObject.optString("zip_url"));
          themeInfo.isOnline = true;
          themeInfo.pinned = false;
          themeInfo.packageName = "com.welrovan.theme." + themeInfo.name;
          // strip the "com.welrovan.theme." prefix
          String themeName = themeInfo.packageName.substring(19);

          File file = new File(themeInfo.themeDir + themeName);
          if (!file.exists()) {
            // nextPosition is never reset, so numbering carries on across reloads of this view.
            themeInfo.position = nextPosition++;
            arrayList.add(themeInfo);
          }
        }
        for (ThemeInfo theme : arrayList) {
          // Calling equalsIgnoreCase on the literal keeps a null category from throwing; such
          // themes are simply not listed.
          if ("Latest".equalsIgnoreCase(theme.category)) {
            themes.add(theme);
          }
        }
        // nextInt(4) returns 0 to 3, so about one load in four is shuffled.
        int choice = new Random().nextInt(4);
        if (choice == 0) {
          Collections.shuffle(themes);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  protected final void onShow() {
    super.onShow();

    // needsReload starts true and is only ever set to false, so the adapter is built only on the
    // first onShow of this instance; later calls do nothing.
    if (needsReload) {
      resetThemes();

      if (adapter != null) {
        adapter.release();
      }

      // Needs gridView from onInit, so onInit must run before the first onShow; ThemeTabActivity
      // calls it right after construction.
      adapter = new ThemePreviewAdapter(activity, themes);
      adapter.pause();
      gridView.setNumColumns(activity.getResources().getInteger(R.integer.c));
      gridView.setAdapter(adapter);
      needsReload = false;
    }
  }

  @Override
  protected final void onInit(Bundle savedInstanceState) {
    super.onInit(savedInstanceState);
    gridView = findViewById(R.id.l);
  }

  @Override
  public final void reload() {
    // themes must already exist, which the first onShow ensures, and ThemeTabActivity.onStart
    // calls onShow before reload. The request runs at most once per view, because loadingDialog
    // never goes back to null.
    if (loadingDialog == null && configJson == null && themes.size() == 0) {
      if (!IconPackLoader.isNetworkConnected(activity)) {
        Toast.makeText(activity, "Network is not available, please check", Toast.LENGTH_SHORT).show();
      } else {
        loadingDialog = new ProgressDialog(activity);
        loadingDialog.setMessage("Loading...");
        loadingDialog.show();
        ThemeConfigService.requestConfig(activity);
        handler.postDelayed(new LatestTimeoutRunnable(this), 10000);
      }
    }

    resetThemes();
    if (adapter != null) {
      adapter.notifyDataSetChanged();
    }
    // Closes the dialog once the reload above has found a config.
    if (loadingDialog != null && loadingDialog.isShowing() && configJson != null) {
      dismissLoading();
    }
  }

  @Override
  protected final void onHide() {
    super.onHide();

    needsReload = false;

    // Clears the list the adapter was built with, then releases the adapter; needsReload stays
    // false, so a later onShow does not rebuild either.
    if (themes != null) {
      themes.clear();
    }

    if (adapter != null) {
      adapter.release();
    }
  }
}
