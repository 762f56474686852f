package com.example.search;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.example.search.model.SearchAppInfo;

import java.util.ArrayList;

/**
 * The application of the search module; the launcher's application extends it.
 */
public class AppSearchApplication extends Application {

    /** Every activity that the launcher can start, with its label and icon. */
    public ArrayList<SearchAppInfo> getAllApps() {
        // One entry per launcher activity, so an app with two launcher activities appears twice.
        PackageManager pm = getPackageManager();
        ArrayList<SearchAppInfo> apps = new ArrayList<>();
        for (ResolveInfo info : pm.queryIntentActivities(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 0)) {
            SearchAppInfo app = new SearchAppInfo();
            app.label = info.loadLabel(pm).toString();
            // Title starts as a copy of the label.
            app.title = app.label;
            app.icon = info.loadIcon(pm);
            app.packageName = info.activityInfo.packageName;
            app.className = info.activityInfo.name;
            apps.add(app);
        }
        return apps;
    }
}
