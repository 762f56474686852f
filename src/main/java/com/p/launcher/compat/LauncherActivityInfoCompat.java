/*
 * Puts one interface over two sources of a launchable activity: a package-manager ActivityInfo
 * taken to belong to the calling user, or a LauncherActivityInfo. Each constructor sets exactly
 * one of the two, and every getter checks mLauncherActivityInfo first, falling back to the
 * ActivityInfo read through the package manager.
 */
package com.p.launcher.compat;

import android.content.ComponentName;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Process;
import android.os.UserHandle;

/**
 * A launchable activity of one user: an activity of the package manager for this user, or one
 * that LauncherApps reports for another profile.
 */
public final class LauncherActivityInfoCompat {
    private final PackageManager mPm;
    private final ActivityInfo mActivityInfo;
    private final LauncherActivityInfo mLauncherActivityInfo;

    /**
     * Package-private; LauncherAppsCompat uses this form for the calling user's activities.
     */
    LauncherActivityInfoCompat(PackageManager pm, ActivityInfo info) {
        mPm = pm;
        mActivityInfo = info;
        mLauncherActivityInfo = null;
    }

    LauncherActivityInfoCompat(PackageManager pm, LauncherActivityInfo info) {
        mPm = pm;
        mActivityInfo = null;
        mLauncherActivityInfo = info;
    }

    public ComponentName getComponentName() {
        if (mLauncherActivityInfo != null) {
            return mLauncherActivityInfo.getComponentName();
        }
        return new ComponentName(mActivityInfo.packageName, mActivityInfo.name);
    }

    public UserHandleCompat getUser() {
        UserHandle user = mLauncherActivityInfo != null ? mLauncherActivityInfo.getUser()
                : Process.myUserHandle();
        return UserHandleCompat.fromUser(user);
    }

    public ApplicationInfo getApplicationInfo() {
        return mLauncherActivityInfo != null ? mLauncherActivityInfo.getApplicationInfo()
                : mActivityInfo.applicationInfo;
    }

    public CharSequence getLabel() {
        return mLauncherActivityInfo != null ? mLauncherActivityInfo.getLabel()
                : mActivityInfo.loadLabel(mPm);
    }

    /**
     * The activity's icon at the given density, or its default icon.
     */
    public Drawable getIcon(int density) {
        if (mLauncherActivityInfo != null) {
            return mLauncherActivityInfo.getIcon(density);
        }
        // A nonzero icon resource is loaded at the requested density from the app's own resources.
        // If the resource is 0, the package or resource is not found, or the drawable comes back
        // null, the code falls through to loadIcon at its default density.
        int iconRes = mActivityInfo.getIconResource();
        if (iconRes != 0) {
            try {
                Resources res = mPm.getResourcesForApplication(mActivityInfo.applicationInfo);
                Drawable icon = res.getDrawableForDensity(iconRes, density);
                if (icon != null) {
                    return icon;
                }
            } catch (PackageManager.NameNotFoundException | Resources.NotFoundException e) {
            }
        }
        return mActivityInfo.loadIcon(mPm);
    }
}
