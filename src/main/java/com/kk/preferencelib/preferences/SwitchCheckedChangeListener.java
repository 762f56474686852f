package com.kk.preferencelib.preferences;

import android.preference.Preference;

import com.rey.material.widget.Switch;

/**
 * Stores a flip of the switch in its preference when the preference's change listener accepts it,
 * and flips the switch back when it does not.
 */
final class SwitchCheckedChangeListener implements Switch.OnCheckedChangeListener {
    private final SwitchCompatPreference preference;

    SwitchCheckedChangeListener(SwitchCompatPreference preference) {
        this.preference = preference;
    }

    @Override
    public void onCheckedChanged(Switch view, boolean checked) {
        // The revert below flips the view back to the stored value, which calls here again; this
        // check ends that second call without asking the listener.
        if (preference.isChecked() == checked) {
            return;
        }
        Preference.OnPreferenceChangeListener listener = preference.getOnPreferenceChangeListener();
        // With no listener, every change is accepted.
        if (listener == null || listener.onPreferenceChange(preference, Boolean.valueOf(checked))) {
            preference.setChecked(checked);
        } else {
            view.setChecked(!checked);
        }
    }
}
