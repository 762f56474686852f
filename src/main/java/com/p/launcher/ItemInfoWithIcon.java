package com.p.launcher;

import android.graphics.Bitmap;

/**
 * An item with the icon and label that IconCache gives it.
 */
public abstract class ItemInfoWithIcon extends ItemInfo {
    public Bitmap iconBitmap;
    public CharSequence contentDescription;
    /**
     * True while iconBitmap holds the low-resolution icon.
     */
    public boolean usingLowResIcon;
}
