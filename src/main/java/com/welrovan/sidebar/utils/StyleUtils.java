/*
 * Sets the panel view's background from the stored style; any other style leaves the view's
 * background untouched.
 */
package com.welrovan.sidebar.utils;

import android.content.Context;
import android.support.v4.graphics.ColorUtils;
import android.view.View;

import com.welrovan.sidebar.SiderBarConfigActivity;

/**
 * The panel's background for the chosen style: dark see-through (1), light see-through (3) or
 * the wallpaper's colour (4).
 */
public final class StyleUtils {

    public static void applyBackground(Context context, View view) {
        int style = SiderBarConfigActivity.getBgStyle(context);
        if (style == 1) {
            view.setBackgroundColor(0xCC000000);
        } else if (style == 3) {
            view.setBackgroundColor(0x66000000);
        } else if (style == 4) {
            int wallpaper = ViewUtils.getWallpaperColor(context);
            if (wallpaper != -1) {
                // Uses the wallpaper's colour at alpha 0xE6 (230 of 255); when no colour is found
                // (-1), the background stays as it was.
                view.setBackgroundColor(ColorUtils.setAlphaComponent(wallpaper, 0xE6));
            }
        }
    }
}
