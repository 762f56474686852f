/*
 * Hosts two wallpaper pages, latest and category, in a ViewPager with a matching tab strip, and
 * forwards lifecycle calls to both pages. Tab clicks and page swipes both go through selectTab,
 * which keeps the pager and the tabs on the same index. needsRefresh has package visibility, so
 * other classes in the package can request a reload. refreshPages carries out that reload on the
 * next onStart.
 */
package com.welrovan.theme.store;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.analytics.agent.AnalyticsAgent;
import com.welrovan.theme.R;
import com.welrovan.theme.store.config.WpaperConfigService;
import com.welrovan.theme.store.store.FileUtils;

import java.util.ArrayList;

public class WallpaperTabActivity extends Activity implements ViewPager.OnPageChangeListener {
    private ThemeTab tabs;
    private ViewPager pager;
    private ArrayList<View> pageViews = new ArrayList<View>();
    private TabView latestView;
    private TabView categoryView;
    /**
     * The index shown by both the pager and the tabs: 0 is latest, 1 is category.
     */
    private int currentPage;
    boolean needsRefresh;
    private WallpaperTabReceiver configReceiver;

    protected final void selectTab(int id) {
        // The early return for the current index ends the loop in which setCurrentItem fires
        // onPageSelected, which calls back into this method. It also guards against calls before
        // onCreate has set up the pager.
        if (this.currentPage == id || this.pager == null) {
            return;
        }
        // currentPage is updated before setCurrentItem, so the onPageSelected callback that
        // follows finds the page already selected.
        this.currentPage = id;
        this.pager.setCurrentItem(this.currentPage);
        this.tabs.selectTab(this.currentPage);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both pages receive every result, whatever its request code.
        this.latestView.onActivityResult(requestCode, resultCode, data);
        this.categoryView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        FileUtils.init();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        this.latestView = new WallpaperLatestView(this);
        this.latestView.onCreate(savedInstanceState);
        this.categoryView = new WallpaperCategoryView(this);
        this.categoryView.onCreate(savedInstanceState);
        this.tabs = ((ThemeTab) findViewById(R.id.r));
        this.pager = ((ViewPager) findViewById(R.id.V));
        // Pages are added in the same order as tab indices 0 and 1, because the pager adapter and
        // the tabs both work by index.
        this.pageViews.add(this.latestView);
        this.tabs.addTab(0, getString(R.string.q), new WallpaperTabFirstClickListener(this));
        this.pageViews.add(this.categoryView);
        this.tabs.addTab(1, getString(R.string.p), new WallpaperTabSecondClickListener(this));
        this.currentPage = 0;
        this.pager.setAdapter(new ThemePagerAdapter(this.pageViews));
        this.pager.setCurrentItem(this.currentPage);
        this.tabs.selectTab(this.currentPage);
        // The listener is attached after the initial setCurrentItem, so that first selection does
        // not pass through selectTab.
        this.pager.setOnPageChangeListener(this);
        this.configReceiver = new WallpaperTabReceiver(this);
        IntentFilter configFilter = new IntentFilter("_WALLPAPER_ONLINE_ACTION");
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        registerReceiver(this.configReceiver, configFilter);
        WpaperConfigService.start(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(this.configReceiver);
        if (this.categoryView != null) {
            this.categoryView.onDestroy();
        }
        if (this.latestView != null) {
            this.latestView.onDestroy();
        }
        AnalyticsAgent.onDestroy(getApplicationContext());
        // Kills the whole app process after cleanup, so anything else running in this process
        // stops as well.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        selectTab(position);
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
        if (this.categoryView != null) {
            this.categoryView.onStart();
        }
        if (this.latestView != null) {
            this.latestView.onStart();
        }
        // Runs after both pages have started, so a pending reload happens once they are active.
        refreshPages();
    }

    final void refreshPages() {
        if (this.needsRefresh) {
            this.latestView.refresh();
            this.categoryView.refresh();
            // The flag is cleared after both refreshes, so each request causes one reload.
            this.needsRefresh = false;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
