/*
 * Lists the online themes of one category in a grid; the category name arrives in the
 * "wallpaper_data" extra. Themes come from the cached config JSON. A theme is kept only if it has
 * a category, its first category matches the extra, and no folder with its name exists under the
 * theme directory. refresh rebuilds the list; when nothing has loaded yet, it first requests the
 * config behind a loading dialog with a ten-second timeout task. A single receiver for package and
 * theme events stays registered from onCreate until onDestroy.
 */
package com.welrovan.theme.store;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.charging.util.EventLogger;
import com.welrovan.theme.IconPackLoader;
import com.welrovan.theme.R;
import com.welrovan.theme.store.config.ThemeConfigService;
import com.welrovan.theme.store.item.ThemeInfo;
import com.welrovan.theme.store.store.FileUtils;
import com.welrovan.theme.store.store.ThemeFileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class ThemeEachCategoryActivity extends AppCompatActivity implements View.OnClickListener {

  private ProgressDialog loadingDialog;
  private GridView gridView;
  private TextView titleView;
  Handler handler = new Handler();

  private LinearLayout backButton;
  private String category;
  private String configJson;

  private BroadcastReceiver packageReceiver;
  private ThemeListAdapter adapter;
  List<ThemeInfo> themes;
  boolean hasLoaded;

  private int nextPosition = 0;

  /**
   * Clears and refills the same list object that was handed to the adapter in onCreate, so
   * notifyDataSetChanged in refresh works on the list the adapter was given.
   */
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
    // Reset first, so a failing getConfig leaves it null, which refresh treats as the config not
    // having arrived yet.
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
          // A theme without previews is listed without them; one without a non-empty
          // "category_name" array is in no category and is skipped.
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
          if (categoryNames == null || categoryNames.length() == 0) {
            continue;
          }
          for (int j = 0; j < categoryNames.length(); j++) {
            themeInfo.categories.add(categoryNames.getString(j));
          }
          if (themeInfo.categories != null) {
            themeInfo.category = themeInfo.categories.get(0);
          }
          themeInfo.newHotTag = jsonObject.optInt("new_hot_tag");
          themeInfo.zipUrl = IconPackLoader.encodeUrlParam(jsonObject.optString("zip_url"));
          themeInfo.isOnline = true;
          themeInfo.pinned = false;
          themeInfo.packageName = "com.welrovan.theme." + themeInfo.name;
          // strip the "com.welrovan.theme." prefix
          String themeName = themeInfo.packageName.substring(19);

          // The substring is the plain theme name, so this looks for a folder named after the
          // theme under themeDir. Themes that have such a folder are left out.
          File file = new File(themeInfo.themeDir + themeName);
          if (!file.exists()) {
            // Positions continue from nextPosition, which no method resets. Five kept themes get 0
            // to 4, and after a refresh the next five get 5 to 9. Themes from other categories
            // also use up a number here.
            themeInfo.position = nextPosition++;
            arrayList.add(themeInfo);
          }
        }
        // Each theme's first category is compared to the trimmed extra, ignoring case, so " anime
        // " matches "Anime". Themes are added only after the whole array has parsed, so a JSON
        // error in any entry leaves the list empty.
        for (ThemeInfo theme : arrayList) {
          if (theme.category.equalsIgnoreCase(category.trim())) {
            themes.add(theme);
          }
        }

        // nextInt(4) returns 0 to 3, so about one load in four is shuffled; the rest keep the
        // config order.
        int choice = new Random().nextInt(4);
        if (choice == 0) {
          Collections.shuffle(themes);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  public final void refresh() {
    // The config request runs only when no dialog was ever created, no config is cached and the
    // list is empty. loadingDialog is never set back to null, so the request happens at most once
    // per activity.
    if (loadingDialog == null && configJson == null && themes.size() == 0) {
      if (!IconPackLoader.isNetworkConnected(this)) {
        Toast.makeText(this, "Network is not available, please check", Toast.LENGTH_SHORT).show();
      } else {
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage("Loading...");
        loadingDialog.show();
        ThemeConfigService.requestConfig(this);
        handler.postDelayed(new TimeoutCheckRunnable(this), 10000);
      }
    }

    // Runs even after a request has started; until the config arrives, the list stays empty.
    resetThemes();
    if (adapter != null) {
      adapter.notifyDataSetChanged();
    }
    if (loadingDialog != null && loadingDialog.isShowing() && configJson != null) {
      dismissLoading();
    }
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.j) {
      finish();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    FileUtils.init();

    super.onCreate(savedInstanceState);
    setContentView(R.layout.D);

    if (android.os.Build.VERSION.SDK_INT >= 21) {
      Window window = getWindow();
      window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      window.setStatusBarColor(getResources().getColor(R.color.a));
    }

    backButton = findViewById(R.id.j);
    titleView = findViewById(R.id.Z);
    gridView = findViewById(R.id.y);

    // A null extra makes trim throw inside the parse try block during matching, which leaves the
    // list empty.
    category = (String) getIntent().getSerializableExtra("wallpaper_data");
    titleView.setText(category);

    resetThemes();

    backButton.setOnClickListener(this);

    if (adapter != null) {
      adapter.release();
    }

    adapter = new ThemeListAdapter(this, themes);
    adapter.enableSmallThumbs();
    gridView.setNumColumns(getResources().getInteger(R.integer.c));
    gridView.setAdapter(adapter);

    packageReceiver = new ThemeCategoryPackageReceiver(this);
    IntentFilter intent = new IntentFilter();
    intent.addAction(Intent.ACTION_PACKAGE_ADDED);
    intent.addAction(Intent.ACTION_PACKAGE_REMOVED);
    intent.addDataScheme("package");
    // The same receiver is registered under three filters; the single unregisterReceiver in
    // onDestroy removes all of them.
    registerReceiver(packageReceiver, intent);
    registerReceiver(packageReceiver, new IntentFilter(ThemeActions.uninstalledAction));
    registerReceiver(packageReceiver, new IntentFilter(ThemeActions.installedThemeAction));
    EventLogger.logEvent(this.getApplicationContext(), "theme_click_category_para");
  }


  @Override
  protected void onDestroy() {
    super.onDestroy();

    if (themes != null) {
      themes.clear();
    }
    if (adapter != null) {
      adapter.release();
    }

    unregisterReceiver(packageReceiver);
  }
}
