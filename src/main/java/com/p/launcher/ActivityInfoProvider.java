/*
 * Resolves an intent to its launcher activity for one user only when get() is called, through the
 * icon cache's launcher-apps field; each call resolves again and nothing is cached here.
 */
package com.p.launcher;

import android.content.Intent;
import android.os.UserHandle;

import com.p.launcher.compat.LauncherActivityInfoCompat;
import com.p.launcher.util.Provider;

/**
 * Resolves the activity of an item's intent when IconCache needs it.
 */
final class ActivityInfoProvider extends Provider<LauncherActivityInfoCompat> {
    final IconCache cache;
    private final Intent intent;
    private final UserHandle user;

    ActivityInfoProvider(IconCache cache, Intent intent, UserHandle user) {
        this.cache = cache;
        this.intent = intent;
        this.user = user;
    }

    @Override
    public LauncherActivityInfoCompat get() {
        return cache.mLauncherApps.resolveActivity(intent, user);
    }
}
