/*
 * Plain holder for one app row's icon, label and package name.
 */
package com.welrovan.sidebar;

import android.graphics.drawable.Drawable;

final class ChooseAppItem
{

    public Drawable icon;
    public String label;
    public String packageName;

    ChooseAppItem()
    {
    }
}
