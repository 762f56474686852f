package com.welrovan.theme;

import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

/**
 * One theme or icon pack the chooser found: its package, label and icon.
 */
public final class ThemeInfo {
    /**
     * Supplies the inflater whose context does the package lookup in reloadIcon.
     */
    final ThemeChooser chooser;
    private Drawable icon;
    private final String appName;
    final String packageName;

    ThemeInfo(ThemeChooser chooser, Drawable icon, String appName, String packageName) {
        this.chooser = chooser;
        this.icon = icon;
        this.appName = appName;
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppName() {
        return appName;
    }

    public Drawable getIcon() {
        return icon;
    }

    /** Loads the package's icon again, for a row whose bitmap was recycled. */
    public void reloadIcon() {
        // icon is replaced only when the lookup succeeds; a failed lookup leaves the current value
        // as it is.
        try {
            icon = chooser.inflater.getContext().getPackageManager().getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            // the package is gone: the row keeps no icon
        }
    }
}
