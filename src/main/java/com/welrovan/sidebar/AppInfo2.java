package com.welrovan.sidebar;

import android.graphics.drawable.Drawable;

/**
 * A label and icon for one app in the selection list.
 */
final class AppInfo2
{

    public Drawable icon;
    public String label;
    public String packageName;

    AppInfo2()
    {
    }
}
