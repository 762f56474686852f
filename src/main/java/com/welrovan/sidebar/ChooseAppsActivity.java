/*
 * Shows the apps known to the search application in a RecyclerView list. onCreate styles the
 * status and navigation bars and wires the toolbar and ripple listeners. It then copies each app's
 * label, package name and icon into list items, loads the sidebar's saved tools, sorts the items
 * and hands them to the adapter.
 */
package com.welrovan.sidebar;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.example.search.AppSearchApplication;
import com.welrovan.sidebar.utils.ViewUtils;
import com.welrovan.sidebar.view.RippleView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChooseAppsActivity extends AppCompatActivity {
    public static final String TAG = ChooseAppsActivity.class.getSimpleName();

    private Toolbar toolbar;
    private SharedPreferences preferences;
    SharedPreferences.Editor editor;
    private RecyclerView recyclerView;
    private List<ChooseAppItem> items = new ArrayList<>();
    AppSearchApplication app;
    private ChooseAppsAdapter adapter;
    private RippleView rippleView;
    private Handler handler = new Handler();
    /**
     * Reassigned in onCreate to the list that SidebarContainerView.loadSavedTools returns.
     */
    List<String> selectedApps = new ArrayList<String>();
    private ArrayList<com.example.search.model.SearchAppInfo> allApps = new ArrayList<com.example.search.model.SearchAppInfo>();
    int itemCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_apps);

        Window window = this.getWindow();

        toolbar = findViewById(R.id.choose_apps_toolbar);

        ViewUtils.setStatusBarColor(this, Color.parseColor("#00a8ff"));
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later, the translucent flags are cleared and the layout extends
            // under the bars, so the activity draws the bar backgrounds itself.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // Needed for setNavigationBarColor to take effect. The color below has alpha 0x4D,
            // which is 77 of 255, about 30 percent opaque black.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //set translucent navigation bar
            window.setNavigationBarColor(Color.parseColor("#4D000000"));
            // Set the top margin on the layount
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) ((ViewGroup) toolbar.getParent()).getLayoutParams();
            // Content now starts under the status bar, so the toolbar's parent is moved down by
            // the status bar height. The cast requires that parent's layout params to be margin
            // params.
            params.topMargin = ViewUtils.getStatusBarHeight(this);
            ((ViewGroup) toolbar.getParent()).setLayoutParams(params);
        }
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.choose_apps_toolbar_icon);
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));
        toolbar.setTitle(R.string.choose_apps_title);

        toolbar.setNavigationOnClickListener(new ChooseAppsToolbarListener(this));

        rippleView = findViewById(R.id.choose_apps_ripple_view);
        rippleView.setOnRippleCompleteListener(new ChooseAppsCompleteListener(this));

        // Items are built only when the application object is an AppSearchApplication. Otherwise,
        // or if its app list is null or empty, the list stays empty.
        if(getApplication() instanceof AppSearchApplication) {
            app = (AppSearchApplication) this.getApplication();

            allApps = app.getAllApps();
            if(allApps != null && !allApps.isEmpty()) {
                for(com.example.search.model.SearchAppInfo appInfo : allApps) {
                    ChooseAppItem item = new ChooseAppItem();
                    item.label = appInfo.label;
                    item.packageName = appInfo.packageName;
                    item.icon = appInfo.icon;
                    items.add(item);
                }
            }
        }
        // clear() empties the old list object, which the return value of loadSavedTools then
        // replaces.
        selectedApps.clear();
        selectedApps = SidebarContainerView.loadSavedTools(this);

        // Sorting runs after the saved tools are loaded and before the adapter is created, so the
        // adapter gets the items already in order.
        Collections.sort(items, new SelectedFirstComparator(this));

        recyclerView = findViewById(R.id.choose_apps_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ChooseAppsAdapter(this, this, items);
        recyclerView.setAdapter(adapter);
        // preferences and editor are set only after the adapter is attached, so they are still
        // null while the adapter is being constructed.
        preferences = this.getSharedPreferences("SharedPreTools", Context.MODE_PRIVATE);
        editor = preferences.edit();
    }
}
