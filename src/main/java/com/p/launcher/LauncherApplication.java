package com.p.launcher;

import com.example.search.AppSearchApplication;

/**
 * The launcher's application: the search module's application with the launcher's state.
 */
public class LauncherApplication extends AppSearchApplication {
    private LauncherAppState mLauncherAppState;

    synchronized LauncherAppState getLauncherAppState() {
        if (mLauncherAppState == null) {
            mLauncherAppState = new LauncherAppState(this);
        }
        return mLauncherAppState;
    }
}
