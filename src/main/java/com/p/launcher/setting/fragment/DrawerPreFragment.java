/*
 * Builds the app-drawer settings screen from preference_drawer and wires four of its preferences.
 * The background style list writes a fixed color into the "ui_drawer_color" setting, or for any
 * other value opens a color picker whose choice is saved through SettingData. The portrait grid
 * list is enabled only while the drawer style is "horizontal": onCreate sets its first state from
 * the stored style, and the style listener updates it on each change. That listener reads the grid
 * field, so the grid must be looked up before the style preference is wired. The recent-apps
 * checkbox gets its click handling from SettingsActivity.
 */
package com.p.launcher.setting.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.preference.Preference;
import android.text.TextUtils;

import com.kk.preferencelib.preferences.SummaryListPreference;
import com.p.launcher.colorpicker.ColorPickerPreference;
import com.welrovan.plauncher.R;
import com.p.launcher.setting.SettingsActivity;
import com.p.launcher.setting.SettingsProvider;
import com.p.launcher.setting.data.SettingData;
import com.p.launcher.setting.pref.CheckBoxPreference;

public class DrawerPreFragment extends SettingPreFragment {
    private static final String TAG = DrawerPreFragment.class.getName();

    /**
     * These are held as fields so the anonymous listeners below can reach them. Each stays null if
     * the XML lacks its key, and every use checks for that.
     */
    SummaryListPreference pref_drawer_bg_color_style;
    SummaryListPreference pref_drawer_portrait_grid;
    SummaryListPreference pref_drawer_style;

    private CheckBoxPreference pref_enable_recent_apps_section;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preference_drawer);
        pref_drawer_bg_color_style = (SummaryListPreference) findPreference("pref_drawer_bg_color_style");
        if (pref_drawer_bg_color_style != null) {
            SettingData.getDrawerBgColor(getActivity());
            pref_drawer_bg_color_style
                    .setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                        public final boolean onPreferenceChange(Preference preference, Object o) {
                            // The new value arrives as the selected entry value. The comparisons
                            // are exact and case-sensitive, so any value other than the four names
                            // falls into the color-picker branch.
                            if (TextUtils.equals("Light", (CharSequence) o)) {
                                SettingsProvider.putInt(getActivity(), "ui_drawer_color",
                                        Color.parseColor("#DF000000"));
                            } else if (TextUtils.equals("Dark", (CharSequence) o)) {
                                // Dark, Transparent and Blur wallpaper all store the same
                                // constant; only Light stores a different one.
                                SettingsProvider.putInt(getActivity(), "ui_drawer_color",
                                        Color.parseColor("#DFffffff"));
                            } else if (TextUtils.equals("Transparent", (CharSequence) o)) {
                                SettingsProvider.putInt(getActivity(), "ui_drawer_color",
                                        Color.parseColor("#DFffffff"));
                            } else if (TextUtils.equals("Blur wallpaper", (CharSequence) o)) {
                                SettingsProvider.putInt(getActivity(), "ui_drawer_color",
                                        Color.parseColor("#DFffffff"));
                            }else {
                                // The picker is created here rather than found on the screen. It
                                // is seeded with the stored custom color so the dialog opens on
                                // that color, and it is shown at once. Its key ties it to
                                // pref_drawer_bg_color.
                                ColorPickerPreference colorPreference = new ColorPickerPreference(getActivity());
                                colorPreference.setKey("pref_drawer_bg_color");
                                colorPreference.setAlphaSliderEnabled(true);
                                colorPreference.setHexValueEnabled(true);
                                colorPreference.onColorChanged(SettingData.getDrawerCustomBgColor(getActivity()));
                                colorPreference.showDialog();
                                colorPreference
                                        .setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                                            public final boolean onPreferenceChange(Preference preference, Object o) {
                                                // Runs when the dialog commits. The new color
                                                // arrives as an Integer and is saved through
                                                // SettingData.
                                                SettingData.setDrawerIconBgColor(getActivity(),
                                                        (Integer) o);
                                                return true;
                                            }
                                        });
                            }
                            // Returning true lets the list keep the chosen style, including the
                            // custom one while the picker is still open.
                            return true;
                        }
                    });
        }
        pref_drawer_portrait_grid = (SummaryListPreference) findPreference("ui_drawer_portrait_grid");
        if(pref_drawer_portrait_grid != null){
            // Falls back to the default_drawer_style_orientation string when nothing is stored.
            // Any value other than "horizontal" disables the grid.
            String uiDrawerStyle = SettingsProvider.getString(getActivity(), "ui_drawer_style", R.string.default_drawer_style_orientation);
            if (TextUtils.equals(uiDrawerStyle, "horizontal")){
                pref_drawer_portrait_grid.setEnabled(true);
            }else {
                pref_drawer_portrait_grid.setEnabled(false);
            }
        }

        pref_drawer_style = (SummaryListPreference) findPreference("ui_drawer_style");
        if (pref_drawer_style != null) {
            pref_drawer_style.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                public final boolean onPreferenceChange(Preference preference, Object o) {
                    // Returning false rejects the change. The new style is therefore saved only
                    // when the grid preference exists to be toggled; without it the list keeps its
                    // old value.
                    boolean handled = false;
                    if (pref_drawer_portrait_grid != null) {
                        if (TextUtils.equals((String) o, "horizontal")) {
                            pref_drawer_portrait_grid.setEnabled(true);
                        } else {
                            pref_drawer_portrait_grid.setEnabled(false);
                        }
                        handled = true;
                    }
                    return handled;
                }
            });
        }

        pref_enable_recent_apps_section = (CheckBoxPreference) findPreference("ui_drawer_recent");
        if (pref_enable_recent_apps_section != null) {
            // Leaves the checkbox's click behavior to SettingsActivity.setupPrimePreferenceClick.
            SettingsActivity.setupPrimePreferenceClick(getContext(), pref_enable_recent_apps_section);
        }
    }

}
