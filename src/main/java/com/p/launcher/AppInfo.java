package com.p.launcher;

import android.graphics.Bitmap;

/**
 * An app of the drawer: its title and icon.
 */
public class AppInfo {
    public CharSequence title;
    public Bitmap iconBitmap;
}
