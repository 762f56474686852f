package com.p.launcher;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The grid and icon size of the device, the same in each orientation.
 */
public class InvariantDeviceProfile {
    private static final int[] DENSITIES = {DisplayMetrics.DENSITY_LOW,
            DisplayMetrics.DENSITY_MEDIUM, DisplayMetrics.DENSITY_HIGH,
            DisplayMetrics.DENSITY_XHIGH, DisplayMetrics.DENSITY_XXHIGH,
            DisplayMetrics.DENSITY_XXXHIGH};
    /**
     * The icon size in dp, made into iconBitmapSize pixels for the screen's density.
     */
    static final float ICON_SIZE_DP = 54;

    public int numRows;
    public int numColumns;
    /**
     * The size in pixels of the icon bitmaps the launcher makes.
     */
    public int iconBitmapSize;
    /**
     * The density at which app icons are loaded: the first at which a 48dp icon has at least
     * iconBitmapSize pixels.
     */
    public int fillResIconDpi;
    private DeviceProfile mDeviceProfile;

    InvariantDeviceProfile(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The shorter side counts as width and the longer as height, so the grid is the same in
        // both orientations.
        float widthDp = Math.min(dm.widthPixels, dm.heightPixels) / dm.density;
        float heightDp = Math.max(dm.widthPixels, dm.heightPixels) / dm.density;
        // For example, 411×731 dp gives 5 columns and 6 rows, and 360×592 dp gives 4 columns and 5
        // rows.
        numColumns = widthDp >= 400 ? 5 : 4;
        numRows = heightDp >= 640 ? 6 : 5;
        iconBitmapSize = Utilities.pxFromDp(ICON_SIZE_DP, dm);
        // Used when no density reaches iconBitmapSize: the highest one.
        fillResIconDpi = DENSITIES[DENSITIES.length - 1];
        for (int density : DENSITIES) {
            // A 48dp icon has 48 × density / 160 pixels. For example, if iconBitmapSize is 162:
            // HIGH gives 72, XHIGH 96, XXHIGH 144 and XXXHIGH 192, so XXXHIGH is chosen.
            if (48f * density / DisplayMetrics.DENSITY_DEFAULT >= iconBitmapSize) {
                fillResIconDpi = density;
                break;
            }
        }
    }

    public DeviceProfile getDeviceProfile(Context context) {
        // Made once, from the first context passed in. Later calls return it whatever context they
        // pass.
        if (mDeviceProfile == null) {
            mDeviceProfile = new DeviceProfile(context, this);
        }
        return mDeviceProfile;
    }
}
