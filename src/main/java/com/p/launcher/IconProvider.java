package com.p.launcher;

import android.graphics.drawable.Drawable;
import android.os.Build;

import com.p.launcher.compat.LauncherActivityInfoCompat;

import java.util.Locale;

/**
 * Gives the icons of activities. The system state names what the icons depend on (locale and
 * platform version); a cached icon of another state is loaded again.
 */
public class IconProvider {
    private String mSystemState;

    public IconProvider() {
        updateSystemStateString();
    }

    public void updateSystemStateString() {
        // For example "en_US,28". This is read only here and at construction, so it must be called
        // again after the locale changes, or stale icons keep their state.
        mSystemState = Locale.getDefault().toString() + "," + Build.VERSION.SDK_INT;
    }

    public String getIconSystemState() {
        return mSystemState;
    }

    public static Drawable getIcon(LauncherActivityInfoCompat info, int iconDpi) {
        // iconDpi is the density to load at, such as fillResIconDpi.
        return info.getIcon(iconDpi);
    }
}
