package com.p.launcher;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.example.search.AppSearchApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * The launcher's application: the search module's application with the launcher's state.
 */
public class LauncherApplication extends AppSearchApplication {
    /** The installed apps' package names, joined; the drawer's loader sets it. */
    public static String S_ALLAPPS_PKG;
    private static Context sContext;

    public static Context getContext() {
        return sContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getContext returns null until this has run.
        sContext = this;
    }

    private LauncherAppState mLauncherAppState;
    /**
     * The maps are returned as they are, so callers fill and change them in place.
     */
    private final Map<Integer, Drawable> mDockIcons = new HashMap<>();
    private final Map<Integer, Boolean> mDockFolders = new HashMap<>();

    /** The dock's icons by their place in it, as the launcher last showed them. */
    public Map<Integer, Drawable> getDockIcons() {
        return mDockIcons;
    }

    /** Which of the dock's places hold a folder. */
    public Map<Integer, Boolean> getDockFolders() {
        return mDockFolders;
    }

    /**
     * Synchronized so that threads asking at once get one state; it is made on first use, with
     * this application as its context.
     */
    synchronized LauncherAppState getLauncherAppState() {
        if (mLauncherAppState == null) {
            mLauncherAppState = new LauncherAppState(this);
        }
        return mLauncherAppState;
    }
}
