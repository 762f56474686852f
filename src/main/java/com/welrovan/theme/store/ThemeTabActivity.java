/*
 * Runs the theme store screen: a portrait ViewPager with the latest view at index 0 and the
 * category view at index 1, kept in step with a ThemeTab bar through selectPage. onCreate asks for
 * storage read permission if it is missing, flags small screens, builds and initializes both
 * pages, registers one receiver for package and theme events, and requests the config. onStart
 * shows both pages and reloads them when needsReload is set. onDestroy hides the pages,
 * unregisters the receiver and ends the process.
 */
package com.welrovan.theme.store;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;

import com.analytics.agent.AnalyticsAgent;
import com.charging.util.EventLogger;
import com.welrovan.theme.IconPackLoader;
import com.welrovan.theme.R;
import com.welrovan.theme.store.config.ThemeConfigService;

import java.util.ArrayList;

public class ThemeTabActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener {

  boolean needsReload;
  /**
   * Static and only ever set to true, here in onCreate, so once a small screen is detected it
   * stays set for the life of the process.
   */
  public static boolean isSmallScreen = false;

  private int currentPage;
  private ArrayList<View> pageViews = new ArrayList();
  private BroadcastReceiver packageReceiver;

  private ThemeTab tabBar;
  TabView latestView;
  TabView categoryView;
  private ViewPager viewPager;

  protected final void selectPage(int index) {
    // When index is already the current page, only that page's onShow runs; otherwise the pager
    // and the tab bar move first.
    if (currentPage != index && viewPager != null) {
      currentPage = index;
      viewPager.setCurrentItem(currentPage);
      tabBar.selectTab(currentPage);
    }
    if (index == 0 && latestView != null) {
      latestView.onShow();
    }
    if (index == 1 && categoryView != null) {
      categoryView.onShow();
    }
  }

  @Override
  public void onPageScrollStateChanged(int state) {

  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

  }

  @Override
  public void onPageSelected(int position) {
    selectPage(position);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.z);
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
        // The explanation dialog, whose button asks for the permission, is shown on every start
        // without it, also after the user denied it once.
        new AlertDialog.Builder(ThemeTabActivity.this).setMessage(R.string.v).setPositiveButton(R.string.j, new StorageRequestClickListener(this)).show();
      }
    }

    Display display = getWindowManager().getDefaultDisplay();
    DisplayMetrics displayMetrics = new DisplayMetrics();
    display.getMetrics(displayMetrics);
    int densityDPI = displayMetrics.densityDpi;
    int width = display.getWidth();
    int height = display.getHeight();
    // Diagonal pixels divided by dots per inch gives inches. 480x800 at 240 dpi is about 933 px,
    // or 3.89 inches, which counts as small; 720x1280 at 320 dpi is about 1469 px, or 4.59 inches,
    // which does not.
    float diagonal = (float) Math.sqrt(height*height+width*width);
    float inch = (diagonal/densityDPI);
    if (inch < 4.1) {
      isSmallScreen = true;
    }

    String dir = IconPackLoader.getThemePackageName(this);
    latestView = new ThemeLatestView(this);
    latestView.onInit(savedInstanceState);
    categoryView = new ThemeCategoryView(this);
    categoryView.setThemePackage(dir);
    categoryView.onInit(savedInstanceState);

    tabBar = findViewById(R.id.r);
    viewPager = findViewById(R.id.V);

    // Pages are added as index 0 and then index 1, the order selectPage maps to latestView and
    // categoryView; the tab indices follow the same order.
    pageViews.add(latestView);
    tabBar.addTab(0, getString(R.string.x), new FirstTabClickListener(this));
    pageViews.add(categoryView);
    tabBar.addTab(1, getString(R.string.w), new SecondTabClickListener(this));
    currentPage = 0;
    viewPager.setAdapter(new ThemePagerAdapter(pageViews));
    viewPager.setCurrentItem(currentPage);
    tabBar.selectTab(currentPage);

    // Attached after the first page is set, so that first setCurrentItem triggers no
    // onPageSelected call.
    viewPager.setOnPageChangeListener(this);

    packageReceiver = new ThemeChangeReceiver(this);
    IntentFilter intent = new IntentFilter();
    intent.addAction(Intent.ACTION_PACKAGE_ADDED);
    intent.addAction(Intent.ACTION_PACKAGE_REMOVED);
    intent.addDataScheme("package");
    registerReceiver(packageReceiver, intent);
    registerReceiver(packageReceiver, new IntentFilter(ThemeActions.uninstalledAction));
    // One receiver is registered under three filters, and the single unregisterReceiver in
    // onDestroy removes all of them.
    registerReceiver(packageReceiver, new IntentFilter(ThemeActions.installedThemeAction));

    ThemeConfigService.requestConfig(this);
    EventLogger.logEvent(this.getApplicationContext(), "ThemeStore", "themeStoreOnCreate");
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

    if (categoryView != null) {
      categoryView.onHide();
    }

    if (latestView != null) {
      latestView.onHide();
    }

    unregisterReceiver(packageReceiver);

    AnalyticsAgent.onDestroy(this.getApplicationContext());
    // Ends the whole app process, so it comes last, after the pages are hidden and the receiver is
    // unregistered; anything else running in this process stops with it.
    Process.killProcess(Process.myPid());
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
  protected void onStart() {
    super.onStart();

    if (categoryView != null) {
      categoryView.onShow();
    }
    if (latestView != null) {
      latestView.onShow();
    }

    // Both views are shown just above first, which gives ThemeLatestView the non-null theme list
    // that reload needs.
    if (needsReload) {
      latestView.reload();
      categoryView.reload();
      needsReload = false;
    }
  }

  @Override
  protected void onStop() {
    super.onStop();
  }
}
