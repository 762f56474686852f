/*
 * Lists the launcher activities of the packages saved in the hidden-apps setting, for the current
 * user only, sorted by app name, in a grid of drawer-style icons. A tap launches the chosen app's
 * intent, and a failed launch shows a toast. onCreate fills mApps once. The grid's adapter and the
 * click handler both read that same list by position, so a grid position always maps to the app
 * drawn there.
 */
package com.p.launcher;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.Toast;

import com.p.launcher.allapps.AppInfoComparator;
import com.p.launcher.compat.LauncherActivityInfoCompat;
import com.p.launcher.compat.LauncherAppsCompat;
import com.p.launcher.setting.data.SettingData;
import com.welrovan.plauncher.R;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The hidden apps, which the drawer leaves out, in a grid of their own; a tap starts one.
 */
public class HideAppsShowActivity extends Activity implements AdapterView.OnItemClickListener {
    /**
     * Filled only in onCreate. The adapter is backed by this list and onItemClick indexes into it,
     * so both must keep seeing the same list in the same order.
     */
    private final ArrayList<AppInfo> mApps = new ArrayList<>();

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, HideAppsShowActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hide_apps_show_activity);
        IconCache iconCache = LauncherAppState.getInstance(this).getIconCache();
        LauncherAppsCompat launcherApps = LauncherAppsCompat.getInstance(this);
        // The setting is a ";"-separated package list. For example, "a.b;;c.d;" splits to "a.b",
        // "" and "c.d" (Java drops the trailing empty piece), and the empty one is skipped. An
        // empty setting splits to a single "" and leaves the grid empty.
        for (String pkg : SettingData.getCommonSelectApplication(this).split(";")) {
            if (pkg.isEmpty()) {
                continue;
            }
            // A package can give several launcher activities, and each becomes its own tile. A
            // package with none adds nothing.
            for (LauncherActivityInfoCompat info : launcherApps.getActivityList(pkg, Process.myUserHandle())) {
                mApps.add(new AppInfo(info, iconCache));
            }
        }
        Collections.sort(mApps, new AppInfoComparator(this).getAppNameComparator());
        GridView grid = findViewById(R.id.hide_apps_grid);
        grid.setAdapter(new ArrayAdapter<AppInfo>(this, 0, mApps) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A view the grid hands back for recycling is reused; otherwise a fresh drawer
                // icon is inflated.
                BubbleTextView icon = (BubbleTextView) (convertView != null ? convertView
                        : LayoutInflater.from(getContext()).inflate(R.layout.all_apps_icon, parent, false));
                icon.applyFromApplicationInfo(getItem(position));
                return icon;
            }
        });
        grid.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            startActivity(mApps.get(position).intent);
        } catch (ActivityNotFoundException | SecurityException e) {
            Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
        }
    }
}
