package com.kk.preferencelib.preferences;

import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;

/**
 * A list preference whose summary is the entry that is chosen.
 */
public class SummaryListPreference extends ListPreference {

    public SummaryListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setValue(String value) {
        super.setValue(value);
        // The summary follows each new value. A value with no matching entry shows no summary.
        setSummary(getEntry());
    }

    @Override
    public CharSequence getSummary() {
        return getEntry();
    }
}
