/*
 * Lists and resolves launchable activities for a user. For the calling user it queries the package
 * manager with a MAIN/LAUNCHER intent; any other user goes to LauncherApps. Both paths wrap
 * results in LauncherActivityInfoCompat, and resolveActivity searches one package's list for the
 * exact component.
 */
package com.p.launcher.compat;

import android.content.Context;
import android.content.Intent;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Process;
import android.os.UserHandle;

import java.util.ArrayList;
import java.util.List;

/**
 * The launchable activities of each user: this user's from the package manager, other profiles'
 * from LauncherApps.
 */
public final class LauncherAppsCompat {
    private final PackageManager mPm;
    private final LauncherApps mLauncherApps;

    private LauncherAppsCompat(Context context) {
        mPm = context.getPackageManager();
        mLauncherApps = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
    }

    public static LauncherAppsCompat getInstance(Context context) {
        // Each call makes a new instance bound to the application context instead of the caller's.
        return new LauncherAppsCompat(context.getApplicationContext());
    }

    /**
     * The MAIN/LAUNCHER activities of the package, or of every package when it is null.
     */
    public List<LauncherActivityInfoCompat> getActivityList(String packageName, UserHandle user) {
        List<LauncherActivityInfoCompat> list = new ArrayList<>();
        // equals fails for a null user, so null takes the LauncherApps branch.
        if (Process.myUserHandle().equals(user)) {
            // setPackage(null) leaves the intent unfiltered by package, so a null name lists
            // launcher activities of every package.
            Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(packageName);
            for (ResolveInfo info : mPm.queryIntentActivities(intent, 0)) {
                list.add(new LauncherActivityInfoCompat(mPm, info.activityInfo));
            }
        } else {
            for (LauncherActivityInfo info : mLauncherApps.getActivityList(packageName, user)) {
                list.add(new LauncherActivityInfoCompat(mPm, info));
            }
        }
        return list;
    }

    /**
     * The launchable activity that the intent names, or null.
     */
    public LauncherActivityInfoCompat resolveActivity(Intent intent, UserHandle user) {
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        // Only the named package's activities are listed and then matched by full component. A
        // component that is not a MAIN/LAUNCHER activity for that user gives null.
        for (LauncherActivityInfoCompat info
                : getActivityList(intent.getComponent().getPackageName(), user)) {
            if (info.getComponentName().equals(intent.getComponent())) {
                return info;
            }
        }
        return null;
    }
}
