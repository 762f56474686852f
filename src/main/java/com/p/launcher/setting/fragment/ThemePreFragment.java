/*
 * Builds the theme settings screen from an XML preference resource and wires three entries: a
 * rotation toggle, an icon-theme entry and an icon-pack entry. The rotation toggle is either
 * removed or kept in step with the system auto-rotate setting by a content observer, which is
 * registered in onCreate and unregistered in onDestroy. The icon-theme entry shows the current
 * theme package's icon and app name. Both the icon-theme and icon-pack entries open the store
 * activity. Tapping the icon-theme entry sets a flag so that the next onResume, on return from the
 * store, re-reads the theme summary once.
 */
package com.p.launcher.setting.fragment;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.Preference;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.ImageView;

import com.welrovan.plauncher.R;
import com.welrovan.theme.IconPackLoader;
import com.welrovan.theme.store.KKStoreTabHostActivity;
import com.p.launcher.Utilities;
import com.p.launcher.colorpicker.ColorPickerPreference;
import com.p.launcher.setting.pref.CheckBoxPreference;
import com.p.launcher.setting.pref.CustomPreference;

public class ThemePreFragment extends SettingPreFragment {

    private static final String TAG = ThemePreFragment.class.getName();

    /**
     * Non-null only between onCreate and onDestroy, and only when the rotation entry is kept;
     * onDestroy uses that to decide whether anything needs unregistering.
     */
    private SystemDisplayRotationLockObserver mRotationLockObserver;
    CustomPreference pref_icon_theme;
    private Preference pref_icon_packs; //icon_packs
    private ColorPickerPreference pref_icon_base_color; //pref_icon_base_color
    private CheckBoxPreference pref_enable_color_mode; //pref_enable_color_mode
    private ColorPickerPreference pref_desktop_main_color; //pref_desktop_main_color
    private ColorPickerPreference pref_drawer_main_color; //pref_drawer_main_color
    private ColorPickerPreference pref_side_screen_main_color; //pref_side_screen_main_color
    /**
     * Set when the icon-theme entry opens the store; onResume reads and clears it so the summary
     * is re-read only after that trip.
     */
    boolean isWaitForResume;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preference_theme);

        ContentResolver resolver = getActivity().getContentResolver();
        Preference rotationPref = findPreference("pref_allowRotation");
        boolean allowRotationPref = getResources().getBoolean(R.bool.allow_rotation);
        // When the boolean resource is true the entry is removed and no observer is created, so
        // mRotationLockObserver stays null for the fragment's life.
        if (allowRotationPref) {
            // Launcher supports rotation by default. No need to show this setting.
            getPreferenceScreen().removePreference(rotationPref);
        } else {
            mRotationLockObserver = new SystemDisplayRotationLockObserver(rotationPref, resolver);

            // Register a content observer to listen for system setting changes while
            // this UI is active.
            resolver.registerContentObserver(
                    Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION),
                    false, mRotationLockObserver);

            // Initialize the UI once
            mRotationLockObserver.onChange(true);
            // Runs after the observer has already set the entry's enabled state and summary from
            // the current system value.
            rotationPref.setDefaultValue(Utilities.getAllowRotationDefaultValue(getActivity()));
        }

        pref_icon_theme = (CustomPreference) findPreference("pref_icon_theme");
        // The entry may be absent from the XML resource, so the lookup is null-checked before any
        // listener is wired.
        if(pref_icon_theme != null){
            // Runs each time CustomPreference builds its row view, so the preview icon follows the
            // current theme whenever the list redraws.
            pref_icon_theme.setOnPreferenceVisibleListener(new CustomPreference.OnPreferenceVisibleListener() {
                @Override
                public boolean onPreferenceVisible() {
                    ImageView view = new ImageView(mContext);
                    String themePkgName = IconPackLoader.getThemePackageName(mContext);
                    try {
                        // Package names in this list get the app's own launcher icon; any other
                        // name is resolved to that installed app's icon through PackageManager.
                        if(TextUtils.equals(themePkgName, "com.oro.launcher.o")
                                || TextUtils.equals(themePkgName, "com.oro.launcher.o.round")
                                || TextUtils.equals(themePkgName, "com.oro.launcher.o.teardrop")
                                || TextUtils.equals(themePkgName, "com.oro.launcher.o.s8")
                                || TextUtils.equals(themePkgName, "com.oro.launcher.o.s8_no_unity")
                                || TextUtils.equals(themePkgName, "com.oro.launcher.o.ios")
                                || TextUtils.equals(themePkgName, "com.oro.launcher.o.square")
                                || TextUtils.equals(themePkgName, "com.oro.launcher.Native")
                                || TextUtils.equals(themePkgName, "com.oro.launcher.color_theme")){
                            view.setImageResource(R.mipmap.ic_launcher_home);
                        }else {
                            view.setImageDrawable(mContext.getPackageManager().getApplicationIcon(themePkgName));
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        // If the theme package is not installed, the exception is only printed and
                        // the empty ImageView is still placed in the widget frame.
                        e.printStackTrace();
                    }
                    // This has an effect only once onBindView has stored the row view, which
                    // getView guarantees before calling this listener.
                    pref_icon_theme.setWidgetLayout(view);
                    return true;
                }
            });
            pref_icon_theme.setSummary(IconPackLoader.getThemeAppName(mContext));
            pref_icon_theme.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference p) {
                    // The store may change the theme, so the summary is marked for refresh on the
                    // next resume.
                    isWaitForResume = true;
                    KKStoreTabHostActivity.start(mContext, false);
                    return false;
                }
            });
        }

        pref_icon_packs = findPreference("pref_icon_packs");
        if (pref_icon_packs != null){
            pref_icon_packs.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference p) {
                    // Same store activity as the icon-theme entry but started with true instead of
                    // false; no resume refresh is requested for this path.
                    KKStoreTabHostActivity.start(mContext, true);
                    return false;
                }
            });
        }
        pref_icon_base_color = (ColorPickerPreference) findPreference("pref_icon_base_color");
        pref_enable_color_mode = (CheckBoxPreference) findPreference("pref_enable_color_mode");
        pref_desktop_main_color = (ColorPickerPreference) findPreference("pref_desktop_main_color");
        pref_drawer_main_color = (ColorPickerPreference) findPreference("pref_drawer_main_color");
        pref_side_screen_main_color = (ColorPickerPreference) findPreference("pref_drawer_main_color");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Null when the rotation entry was removed in onCreate, in which case nothing was
        // registered.
        if (mRotationLockObserver != null) {
            getActivity().getContentResolver().unregisterContentObserver(mRotationLockObserver);
            mRotationLockObserver = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before the refresh, so later resumes that don't follow a store visit
        // skip the lookup.
        if (isWaitForResume) {
            isWaitForResume = false;
            if (pref_icon_theme != null) {
                pref_icon_theme.setSummary(IconPackLoader.getThemeAppName(mContext));
            }
        }
    }

    /**
     * Content observer which listens for system accelerometer_rotation setting changes,
     * and enables/disables the rotation lock checkbox accordingly.
     */
    private static final class SystemDisplayRotationLockObserver extends ContentObserver {

        private final ContentResolver mResolver;
        private final Preference mRotationPref;

        public SystemDisplayRotationLockObserver(Preference rotationPref,
                ContentResolver resolver) {
            // new Handler() binds to the constructing thread's looper, the main thread here since
            // onCreate runs on it, so onChange is delivered there and may touch the preference.
            super(new Handler());
            mRotationPref = rotationPref;
            mResolver = resolver;
        }

        @Override
        public void onChange(boolean selfChange) {
            // Reads ACCELEROMETER_ROTATION with default 1, and only the value 1 enables the entry;
            // for example, 0 disables it and switches to the blocked summary. The selfChange
            // argument is ignored, which is why onCreate can call onChange(true) to force the
            // first read.
            boolean enabled = Settings.System.getInt(mResolver,
                    Settings.System.ACCELEROMETER_ROTATION, 1) == 1;
            mRotationPref.setEnabled(enabled);
            mRotationPref.setSummary(enabled ? R.string.allow_rotation_desc
                    : R.string.allow_rotation_blocked_desc);
        }
    }
}
