/*
 * Multi-choice picker of installed apps. onCreate loads the current user's launcher activities and
 * keeps one AppInfo per package, leaving out this app. It sorts them by name, shows them with
 * icons and checks the packages named in the incoming ";"-joined extra. Done reads the list's
 * checked positions, which match mApps indices because the adapter is backed by that list. It
 * joins their package names with ";" and passes them to onAppsSelected, which sets the result
 * before finish(). Subclasses may override onAppsSelected to use the string another way.
 */
package com.p.launcher.setting.pref;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Process;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welrovan.plauncher.R;
import com.p.launcher.AppInfo;
import com.p.launcher.IconCache;
import com.p.launcher.LauncherAppState;
import com.p.launcher.allapps.AppInfoComparator;
import com.p.launcher.compat.LauncherActivityInfoCompat;
import com.p.launcher.compat.LauncherAppsCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/**
 * Lists the installed apps, one row a package, with the given ones checked. Done hands back the
 * checked packages, joined by ";", as "intent_key_apps".
 */
public class SelectAppsActivity extends AppCompatActivity implements View.OnClickListener {
    public static final String EXTRA_APPS = "intent_key_apps";

    private ListView mList;
    private final ArrayList<AppInfo> mApps = new ArrayList<>();

    public static void startActivityForResult(Activity activity, String selectedApps, int requestCode) {
        activity.startActivityForResult(new Intent(activity, SelectAppsActivity.class)
                .putExtra(EXTRA_APPS, selectedApps), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_apps_activity);
        IconCache iconCache = LauncherAppState.getInstance(this).getIconCache();
        HashSet<String> packages = new HashSet<>();
        // Seeding the set with this package keeps the launcher itself out of the list. Because add
        // returns false for a package already seen, only a package's first launcher activity gets
        // a row.
        packages.add(getPackageName());
        for (LauncherActivityInfoCompat info : LauncherAppsCompat.getInstance(this)
                .getActivityList(null, Process.myUserHandle())) {
            if (packages.add(info.getComponentName().getPackageName())) {
                mApps.add(new AppInfo(info, iconCache));
            }
        }
        Collections.sort(mApps, new AppInfoComparator(this).getAppNameComparator());
        // Icons are two-thirds of the system app icon size, with padding a third of that: 48 px
        // gives a 32 px icon and 10 px padding.
        final int iconSize = getResources().getDimensionPixelSize(android.R.dimen.app_icon_size) * 2 / 3;
        mList = findViewById(R.id.select_apps_list);
        mList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        mList.setAdapter(new ArrayAdapter<AppInfo>(this,
                android.R.layout.simple_list_item_multiple_choice, mApps) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The stock multiple-choice row is a CheckedTextView, so the cast holds and its
                // check mark stays; only the text and left icon are replaced.
                TextView row = (TextView) super.getView(position, convertView, parent);
                AppInfo app = getItem(position);
                row.setText(app.title);
                Drawable icon = new BitmapDrawable(getResources(), app.iconBitmap);
                icon.setBounds(0, 0, iconSize, iconSize);
                row.setCompoundDrawables(icon, null, null, null);
                row.setCompoundDrawablePadding(iconSize / 3);
                return row;
            }
        });
        String selected = getIntent().getStringExtra(EXTRA_APPS);
        // A null extra becomes "", whose split gives one empty entry that matches no package.
        List<String> selectedApps = Arrays.asList((selected == null ? "" : selected).split(";"));
        for (int i = 0; i < mApps.size(); i++) {
            mList.setItemChecked(i, selectedApps.contains(mApps.get(i).componentName.getPackageName()));
        }
        findViewById(R.id.select_apps_done).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        ArrayList<String> checked = new ArrayList<>();
        for (int i = 0; i < mApps.size(); i++) {
            if (mList.isItemChecked(i)) {
                checked.add(mApps.get(i).componentName.getPackageName());
            }
        }
        onAppsSelected(TextUtils.join(";", checked));
        finish();
    }

    /**
     * Hands the chosen apps back to the caller.
     */
    protected void onAppsSelected(String apps) {
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_APPS, apps));
    }
}
