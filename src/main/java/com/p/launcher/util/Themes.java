package com.p.launcher.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.welrovan.plauncher.R;

/**
 * Colours read from the launcher's themes.
 */
public final class Themes {

    /**
     * The colorPrimary of the given style, or 0 when it has none.
     */
    public static int getColorPrimary(Context context, int style) {
        // There is a single attribute, so index 0 is colorPrimary, with 0 as the fallback.
        TypedArray a = context.obtainStyledAttributes(style, new int[] {R.attr.colorPrimary});
        int color = a.getColor(0, 0);
        // A TypedArray must be recycled after reading.
        a.recycle();
        return color;
    }

    /**
     * The colour of the attribute in the context's theme.
     */
    public static int getAttrColor(Context context, int attr) {
        TypedArray a = context.obtainStyledAttributes(new int[] {attr});
        int color = a.getColor(0, 0);
        a.recycle();
        return color;
    }

    /**
     * The colour of the drawer's marks (2: its pop-ups; 1: its text; 0: its background) in the
     * drawer's colour style: white on the dark styles, the theme's accent, primary or primary
     * dark colour on the light one.
     */
    public static int getDarkModeColor(Context context, int which) {
        String style = PreferenceManager.getDefaultSharedPreferences(context)
                .getString("pref_drawer_bg_color_style", "Dark");
        // Any value but "Light", an unset one included, gives white.
        if (!TextUtils.equals(style, "Light")) {
            return Color.WHITE;
        }
        // Indexed by which: 0 primary dark, 1 primary, 2 accent. which must be 0 to 2.
        int[] attrs = {R.attr.colorPrimaryDark, R.attr.colorPrimary, R.attr.colorAccent};
        return getAttrColor(context, attrs[which]);
    }
}
