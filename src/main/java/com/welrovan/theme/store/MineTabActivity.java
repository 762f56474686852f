/*
 * A two-page activity that holds a theme TabView and a MineWallpaperView in a ViewPager and
 * mirrors the pager in a ThemeTab header. selectPage keeps the pager and header on the same index,
 * whether the change starts from a swipe or from a header click listener. Lifecycle calls and
 * activity results are forwarded to both pages. A MineTabReceiver listens for package add and
 * remove broadcasts and two theme actions. needsRefresh makes the next onStart refresh both pages,
 * and onDestroy ends the whole process.
 */
package com.welrovan.theme.store;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.analytics.agent.AnalyticsAgent;
import com.welrovan.theme.IconPackLoader;
import com.welrovan.theme.R;
import com.welrovan.theme.store.config.WpaperConfigService;
import com.welrovan.theme.store.store.FileUtils;

import java.util.ArrayList;

public class MineTabActivity extends Activity implements ViewPager.OnPageChangeListener {
    private ViewPager viewPager;

    TabView tabView;
    private ThemeTab themeTab;
    private TabView wallpaperView;
    /**
     * Checked and cleared in onStart, so each time it is set it triggers one refresh of both
     * pages.
     */
    boolean needsRefresh;

    private BroadcastReceiver packageReceiver;
    /**
     * Index shown by both the pager and the header; selectPage compares against it to skip
     * repeats.
     */
    private int currentPage;

    private ArrayList<View> pages = new ArrayList<View>();

    public static boolean initialized = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to both pages regardless of requestCode.
        tabView.onActivityResult(requestCode, resultCode, data);
        wallpaperView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        FileUtils.init();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.e);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The current theme package is handed to tabView before its onCreate runs.
        String currentPkgName = IconPackLoader.getThemePackageName(this);

        tabView = (TabView) LayoutInflater.from(this).inflate(R.layout.f, null);
        tabView.setCurrentThemePackage(currentPkgName);
        tabView.onCreate(savedInstanceState);
        wallpaperView = new MineWallpaperView(this);
        wallpaperView.onCreate(savedInstanceState);

        themeTab = findViewById(R.id.r);
        viewPager = findViewById(R.id.V);

        // Pages and tabs are added in turn, so each list index equals its tab index: 0 for themes,
        // 1 for wallpapers.
        pages.add(tabView);
        themeTab.addTab(0, getString(R.string.r), new MineTabFirstClickListener(this));
        pages.add(wallpaperView);
        themeTab.addTab(1, getString(R.string.t), new MineTabSecondClickListener(this));
        currentPage = 0;

        // The first page is set here directly because selectPage returns early when the page
        // equals currentPage, which is already 0.
        viewPager.setAdapter(new ThemePagerAdapter(pages));
        viewPager.setCurrentItem(currentPage);
        themeTab.selectTab(currentPage);
        // The listener is attached after the initial setCurrentItem, so that first selection does
        // not call back into selectPage.
        viewPager.setOnPageChangeListener(this);

        packageReceiver = new MineTabReceiver(this);
        IntentFilter pintentFilter = new IntentFilter();
        pintentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        pintentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: URI, so without this scheme the filter would not
        // match them.
        pintentFilter.addDataScheme("package");
        registerReceiver(packageReceiver, pintentFilter);
        // These actions get their own filters because a filter with a data scheme rejects intents
        // that carry no data.
        registerReceiver(packageReceiver, new IntentFilter(ThemeActions.uninstalledAction));
        registerReceiver(packageReceiver, new IntentFilter(ThemeActions.installedThemeAction));
        WpaperConfigService.start(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (tabView != null) {
            tabView.onDestroy();
        }
        if (wallpaperView != null) {
            wallpaperView.onDestroy();
        }
        // A single unregister removes the receiver from all three filters it was registered with.
        unregisterReceiver(packageReceiver);
        AnalyticsAgent.onKillProcess(getApplicationContext());
        // Analytics is told first, then the whole process ends, along with any other components
        // running in it.
        android.os.Process.killProcess(android.os.Process.myPid());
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

    protected final void selectPage(int page) {
        // The early return keeps a swipe's onPageSelected from setting the same item again.
        if (currentPage == page) {
            return;
        }
        // Guards calls made before onCreate has found the pager.
        if (viewPager == null) {
            return;
        }
        currentPage = page;
        viewPager.setCurrentItem(currentPage);
        themeTab.selectTab(currentPage);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Swipes go through selectPage so the header follows the pager.
        selectPage(position);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (tabView != null) {
            tabView.onStart();
        }
        if (wallpaperView != null) {
            wallpaperView.onStart();
        }
        // Refresh runs after both pages have had onStart.
        if (needsRefresh) {
            tabView.refresh();
            wallpaperView.refresh();
            needsRefresh = false;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
