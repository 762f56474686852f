package com.calvetec.data;

import android.graphics.drawable.Drawable;

/**
 * An app found by a scan: its icon and package.
 */
public final class ScannedApp {
    /**
     * Null when the app was created only from a package name.
     */
    public Drawable icon;
    public String packageName;
}
