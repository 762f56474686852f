package com.p.launcher;

import android.content.Context;

import com.example.search.AppSearchApplication;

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
        sContext = this;
    }

    private LauncherAppState mLauncherAppState;

    synchronized LauncherAppState getLauncherAppState() {
        if (mLauncherAppState == null) {
            mLauncherAppState = new LauncherAppState(this);
        }
        return mLauncherAppState;
    }
}
