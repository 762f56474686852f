package com.p.launcher.graphics;

import android.content.Context;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.p.launcher.LauncherAppState;

/**
 * The icon shape chosen in the settings over the icon theme's own: one of the built-in shape
 * themes' names (round, teardrop, square, S8, iOS) that the icon cache draws app icons in, or
 * empty for the theme's shape.
 */
public final class IconShapeOverride {
    public static final String KEY_PREFERENCE = "pref_override_icon_shape";

    /** The icon cache draws every shape itself, so the override works on any device. */
    public static boolean isSupported(Context context) {
        return true;
    }

    /** The shape the icons are drawn in: the chosen one, else the icon theme's. */
    public static String getAppliedValue(Context context, String themeShape) {
        // A missing or empty preference means no override, and the theme's shape applies.
        String shape = PreferenceManager.getDefaultSharedPreferences(context).getString(KEY_PREFERENCE, "");
        return TextUtils.isEmpty(shape) ? themeShape : shape;
    }

    /** Shows the chosen shape as the summary; a new choice is saved and the icons are drawn again. */
    public static void handlePreferenceUi(ListPreference preference) {
        // The application context, so the listener does not keep the settings screen alive.
        final Context context = preference.getContext().getApplicationContext();
        // "%s" makes the ListPreference show the chosen entry as its summary.
        preference.setSummary("%s");
        preference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // This is written with commit, so the value is stored before reloadIconTheme runs
                // and reads it. Returning true then lets the preference store it as well.
                PreferenceManager.getDefaultSharedPreferences(context).edit()
                        .putString(KEY_PREFERENCE, (String) newValue).commit();
                LauncherAppState.getInstance(context).reloadIconTheme();
                return true;
            }
        });
    }
}
