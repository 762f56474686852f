/*
 * Settings page that binds three preferences from preference_common_security to one click handler,
 * which starts a picker or the lock-pattern screen for a result. The hidden-apps picker is seeded
 * from SettingData, and the guest-mode picker from this page's own stored string. The pattern
 * screen gets request code 1102. All results go to getActivity(), not to this fragment.
 */
package com.p.launcher.setting.fragment;

import android.os.Bundle;
import android.preference.Preference;

import com.welrovan.plauncher.R;
import com.p.launcher.locker.ChooseLockPattern;
import com.p.launcher.setting.data.SettingData;
import com.p.launcher.setting.pref.SelectAppsActivity;

/**
 * The security and privacy page: the hidden apps (request 68), the apps hidden in guest mode
 * (request 71), the lock of the hidden apps and a new unlock pattern. The host activity keeps the
 * chosen apps.
 */
public final class CommonSecurityAndPrivacyPreFragment extends SettingPreFragment
        implements Preference.OnPreferenceClickListener {

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        addPreferencesFromResource(R.xml.preference_common_security);
        findPreference("pref_common_hide_apps").setOnPreferenceClickListener(this);
        findPreference("pref_common_set_hidden_apps_for_guest_mode").setOnPreferenceClickListener(this);
        findPreference("pref_common_change_unlock_pattern").setOnPreferenceClickListener(this);
    }

    @Override
    public String getTitle() {
        // mContext is a base-class field; it must be set before the host asks for the title, or
        // this throws NullPointerException.
        return mContext.getString(R.string.pref_common_security_and_privacy_title);
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        switch (preference.getKey()) {
            case "pref_common_hide_apps":
                SelectAppsActivity.startActivityForResult(getActivity(),
                        SettingData.getCommonSelectApplication(mContext), 68);
                break;
            case "pref_common_set_hidden_apps_for_guest_mode":
                // The stored value is a ";"-joined package list, the form SelectAppsActivity
                // reads. An unset key gives "", which checks no row.
                SelectAppsActivity.startActivityForResult(getActivity(), getPreferenceManager()
                        .getSharedPreferences().getString(preference.getKey(), ""), 71);
                break;
            // Every key other than the two above, here pref_common_change_unlock_pattern, opens
            // the pattern chooser.
            default:
                ChooseLockPattern.startChooseLockActivity(getActivity(), 1102);
                break;
        }
        return true;
    }
}
