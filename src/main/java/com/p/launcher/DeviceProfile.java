/*
 * Works out the pixel sizes of the screen, icons and label text once, from the display metrics and
 * the InvariantDeviceProfile; the drawer's icon size, text size and column count equal the
 * desktop's.
 */
package com.p.launcher;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * The sizes in pixels of the screen, icons and texts on this display.
 */
public class DeviceProfile {
    public final InvariantDeviceProfile inv;
    public final int widthPx;
    public final int heightPx;
    public final int edgeMarginPx;
    public final int iconSizePx;
    public final int iconTextSizePx;
    public final int allAppsIconSizePx;
    public final int allAppsIconTextSizePx;
    public final int allAppsNumCols;

    DeviceProfile(Context context, InvariantDeviceProfile inv) {
        this.inv = inv;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        widthPx = dm.widthPixels;
        // widthPixels and heightPixels follow the current orientation, so a profile built in
        // landscape has them swapped.
        heightPx = dm.heightPixels;
        edgeMarginPx = Utilities.pxFromDp(8, dm);
        iconSizePx = inv.iconBitmapSize;
        // The 13 sp size follows the user's font scale: at a density of 3.0 and a font scale of
        // 1.0 it is 39 px, and the cast drops any fraction.
        iconTextSizePx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, dm);
        allAppsIconSizePx = iconSizePx;
        allAppsIconTextSizePx = iconTextSizePx;
        allAppsNumCols = inv.numColumns;
    }
}
