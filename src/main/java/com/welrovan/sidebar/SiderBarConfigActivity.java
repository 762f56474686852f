/*
 * Settings screen for the sidebar, plus static helpers that read and preset the stored background
 * style, which SidebarContainerView also reads. onCreate reads the night flag, the enable flag and
 * the background style from default preferences. It then applies theme and colours, labels the
 * current style, and wires the enable switch, the style chooser and a settings list of four
 * entries. Leaving by back or by the toolbar home button broadcasts action_update_loading_news, an
 * action SidebarContainerView's receiver listens for. onDestroy ends the whole process when the
 * stored style no longer matches the one read in onCreate.
 */
package com.welrovan.sidebar;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.b.a.b;
import com.example.search.view.ColorDividerDecoration;
import com.welrovan.sidebar.adapter.SettingsAdapter;
import com.welrovan.sidebar.utils.ViewUtils;
import com.welrovan.sidebar.view.SwitchButton;

import java.util.ArrayList;

/**
 * The desktop sidebar configuration page
 */
public class SiderBarConfigActivity extends AppCompatActivity {

    /**
     * Preference key for the sidebar on/off switch, read with a default of true.
     */
    public static String enableSideBarKey = "pref_desktop_enable_side_bar";

    Context hostContext = this;
    Toolbar toolbar;
    RecyclerView recyclerView;
    SettingsAdapter adapter;
    private ArrayList<String> menuItems = new ArrayList<String>();
    private View chooseBgStyleView;
    TextView styleLabel;

    /**
     * Style read in onCreate; onDestroy compares it with the value stored at that time.
     */
    private int bgStyle = 1;

    private SwitchButton enableSwitch;
    private boolean enableSideBar;
    boolean enabledAtStart;
    boolean nightMode = false;

    private boolean showChooseBgStyle = true;

    /**
     * Opens the screen from any context with the style chooser hidden, after committing style 4,
     * so later getBgStyle calls return 4; FLAG_ACTIVITY_NEW_TASK lets a non-activity context start
     * it, and a failure to start is swallowed.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, SiderBarConfigActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("sidebar_show_choose_bg_style", false);
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putInt("sidebar_background_style", 4).commit();
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // ignored
        }
    }

    /**
     * Returns the stored background style, or 1 when none is stored; SidebarContainerView treats 1
     * and 3 as the StyleUtils background, 4 as night and any other value as plain white.
     */
    public static int getBgStyle(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(
                "sidebar_background_style", 1);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Sent after super.onBackPressed has finished the activity.
        Intent intent = new Intent();
        intent.setAction("action_update_loading_news");
        sendBroadcast(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The night flag must be read and setTheme applied before setContentView, or the layout
        // inflates with the default theme.
        nightMode = PreferenceManager
                .getDefaultSharedPreferences(this)
                .getBoolean( "sidebar_night_key", false);

        if (nightMode) {
            setTheme(R.style.sidebar_night_theme);
        }

        setContentView(R.layout.sidebar_settings);
        enableSideBar = PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean(enableSideBarKey, true);
        enabledAtStart = enableSideBar;

        Intent intent = getIntent();
        if (intent != null) {
            // The extra defaults to true, so the chooser is hidden only when a caller such as
            // launch passes false.
            showChooseBgStyle = intent.getBooleanExtra(
                    "sidebar_show_choose_bg_style", true);
        }

        int color = ContextCompat.getColor(SiderBarConfigActivity.this,
                R.color.p);
        int statusColor;
        // A white primary colour would leave the status bar white, so R.color.m is used for the
        // status bar in that case, and the toolbar keeps its layout background.
        if (color == Color.WHITE) {
            statusColor = ContextCompat.getColor(SiderBarConfigActivity.this,
                    R.color.m);
        } else {
            statusColor = color;
        }

        ViewUtils.setStatusBarColor(SiderBarConfigActivity.this,
                statusColor);

        // The navigation bar colour can only be set from Lollipop on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setNavigationBarColor(
                        ContextCompat.getColor(hostContext, R.color.t));
            }
        }

        recyclerView = findViewById(R.id.ax);
        toolbar = findViewById(R.id.ay);

        if (color != Color.WHITE) {
            toolbar.setBackgroundColor(color);
        }

        styleLabel = findViewById(R.id.ag);
        bgStyle = getBgStyle(this);
        // Styles outside 1 to 4 leave the label with its layout text.
        if (bgStyle == 1) {
            styleLabel.setText(R.string.G);
        } else if (bgStyle == 2) {
            styleLabel.setText(R.string.H);
        } else if (bgStyle == 3) {
            styleLabel.setText(R.string.E);
        } else if (bgStyle == 4) {
            styleLabel.setText(R.string.F);
        }

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        if (nightMode) {
            recyclerView.addItemDecoration(new ColorDividerDecoration(ContextCompat.getColor(this, R.color.o)));
        } else {
            recyclerView.addItemDecoration(new ColorDividerDecoration(Color.parseColor("#e8e8e8")));
        }
        chooseBgStyleView = findViewById(R.id.af);

        if (!showChooseBgStyle) {
            chooseBgStyleView.setVisibility(View.GONE);
        }

        chooseBgStyleView.setOnClickListener(new BackgroundStyleClickListener(
                this));

        enableSwitch = findViewById(R.id.as);
        if (enableSideBar) {
            enableSwitch.setCheckedState(true);
        }
        enableSwitch
                .setOnCheckedChangeListener(new PreferenceCheckListener(this));

        // These labels appear as rows in this order.
        menuItems.add(hostContext.getResources().getString(
                R.string.sidebar_setting_memory));
        menuItems.add(hostContext.getResources().getString(
                R.string.sidebar_setting_battery));
        menuItems.add(hostContext.getResources().getString(
                R.string.J));
        menuItems.add(hostContext.getResources().getString(
                R.string.sidebar_setting_news));
        adapter = new SettingsAdapter(this, menuItems, recyclerView);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        // Reads the stored style fresh; when the chooser changed it, the process is killed before
        // super.onDestroy runs, dropping every view built with the old style, including sidebar
        // views that read the style only at construction.
        int bgStyle = getBgStyle(getApplicationContext());
        if (bgStyle != this.bgStyle) {
            Process.killProcess(Process.myPid());
        }

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                // The broadcast is sent here and again by onBackPressed, so this action arrives
                // twice when leaving by the home button.
                Intent intent = new Intent();
                intent.setAction("action_update_loading_news");
                sendBroadcast(intent);
                onBackPressed();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    protected void onPause() {
        super.onPause();
        b.a(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        toolbar.setTitle(R.string.I);
        toolbar.setTitleTextColor(Color.WHITE);
        b.b(this);
    }
}
