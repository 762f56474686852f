/*
 * Builds a dialog listing installed launcher themes and icon packs, and hands the item the user
 * picks to a ThemeSelectionListener. The list is filled only after enableThemeQuery() has been
 * called; otherwise the dialog shows an empty list. showThemeChooser queries the package manager
 * for several launcher theme intents and categories in a fixed order. A package that has already
 * been listed is skipped, so the first source that names a package supplies its label and icon.
 * The inflater it stores is shared with ThemeListAdapter, so rows can only be built after this
 * method has run.
 */
package com.welrovan.theme;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ThemeChooser {
    public static int themeFlags = 196609;
    private Context context;
    LayoutInflater inflater;
    private final int maxItems = Integer.MAX_VALUE;
    /**
     * 0 leaves the list empty; 1, set by enableThemeQuery, enables the package queries.
     */
    private int mode = 0;

    public ThemeChooser() {
    }

    /**
     * Linear scan comparing package names with TextUtils.equals, which treats two nulls as equal;
     * each call costs O(n), so building the list is quadratic in the number of themes.
     */
    private static boolean containsTheme(ArrayList<ThemeInfo> themes, ThemeInfo theme) {
        Iterator<ThemeInfo> iterator = themes.iterator();

        String packageName;
        do {
            if (!iterator.hasNext()) {
                return false;
            }

            packageName = iterator.next().packageName;
        } while(!TextUtils.equals(packageName, theme.packageName));

        return true;
    }

    public final void enableThemeQuery() {
        this.mode = 1;
    }

    public final void showThemeChooser(Context ctx, ThemeSelectionListener listener) {
        this.context = ctx;
        this.inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        PackageManager packageManager = this.context.getPackageManager();
        ArrayList<ThemeInfo> themes = new ArrayList<>(5);
        this.context.getResources();
        if (mode != 0 && mode == 1) {
            int i;
            List<ResolveInfo> infos = packageManager.queryIntentActivities(new Intent("com.gau.go.launcherex.theme"), 0);
            int size = infos.size();

            // GO Launcher themes
            for(i = 0; i < size; ++i) {
                ResolveInfo info = infos.get(i);
                // The first source is added without the duplicate check.
                themes.add(new ThemeInfo(this, info.loadIcon(packageManager), info.loadLabel(packageManager).toString(), info.activityInfo.packageName));
            }

            // ADW Launcher themes
            List<ResolveInfo> adwInfos = packageManager.queryIntentActivities(new Intent("org.adw.launcher.THEMES"), 0);
            size = adwInfos.size();

            for(i = 0; i < size; ++i) {
                ResolveInfo info = adwInfos.get(i);
                ThemeInfo theme = new ThemeInfo(this, info.loadIcon(packageManager), info.loadLabel(packageManager).toString(), info.activityInfo.packageName);
                // Example: a package answering both the GO and ADW intents appears once, with the
                // entry from the GO query.
                if(!ThemeChooser.containsTheme(themes, theme)) {
                    themes.add(theme);
                }
            }
            // OPPO launcher themes
            List<ResolveInfo> oplusInfos = packageManager.queryIntentActivities(new Intent("com.oplus.launcher.themes"), 0);

            // i holds the count here, and j walks the list.
            i = oplusInfos.size();
            for(int j = 0; j < i; ++j) {
                ResolveInfo info = oplusInfos.get(j);
                ThemeInfo theme = new ThemeInfo(this, info.loadIcon(packageManager), info.loadLabel(packageManager).toString(), info.activityInfo.packageName);
                if(!ThemeChooser.containsTheme(themes, theme)) {
                    themes.add(theme);
                }
            }
            // icon packs
            Intent iconPackIntent = new Intent("android.intent.action.MAIN");
            iconPackIntent.addCategory("com.fede.launcher.THEME_ICONPACK");
            // adwInfos is reused for the icon-pack results, replacing the ADW list, which has
            // already been merged.
            adwInfos = packageManager.queryIntentActivities(iconPackIntent, 0);
            size = adwInfos.size();

            for(i = 0; i < size; ++i) {
                ResolveInfo info = adwInfos.get(i);
                ThemeInfo theme = new ThemeInfo(this, info.loadIcon(packageManager), info.loadLabel(packageManager).toString(), info.activityInfo.packageName);
                if(!ThemeChooser.containsTheme(themes, theme)) {
                    themes.add(theme);
                }
            }

            // com.anddoes launcher themes
            Intent anddoesIntent = new Intent("android.intent.action.MAIN");
            anddoesIntent.addCategory("com.anddoes.launcher.THEME");
            adwInfos = packageManager.queryIntentActivities(anddoesIntent, 0);

            // The size is read on every pass instead of being cached in a local.
            for(i = 0; i < adwInfos.size(); ++i) {
                ResolveInfo info = adwInfos.get(i);
                ThemeInfo theme = new ThemeInfo(this, info.loadIcon(packageManager), info.loadLabel(packageManager).toString(), info.activityInfo.packageName);
                if(!ThemeChooser.containsTheme(themes, theme)) {
                    themes.add(theme);
                }
            }
        }

        ThemeListAdapter adapter = new ThemeListAdapter(this, this.context, themes);
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx, R.style.theme_chooser_dialog);
        builder.setTitle(R.string.theme_chooser_title);
        // No click listener is passed here; item clicks are handled by the listener set on the
        // list view below.
        builder.setAdapter(adapter, null);
        AlertDialog dialog = builder.create();
        // The list view exists only once create() has run, which is why the listener is attached
        // after it.
        ListView listView = dialog.getListView();
        if(listView != null) {
            // Receives the same list the adapter shows, so click positions line up with the
            // themes.
            listView.setOnItemClickListener(new ThemeItemClickListener(this, dialog, listener, themes));
        }

        dialog.show();
    }
}
