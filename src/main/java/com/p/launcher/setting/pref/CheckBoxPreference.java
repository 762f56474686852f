/*
 * Replaces the platform checkbox widget with a material Switch and keeps the two in step in both
 * directions. onBindView pushes the stored state into the switch without firing its listener, then
 * picks the summary text. A flip of the switch itself goes through mOnCheckedListener. A tap on
 * the row goes through onClick, which sets mPreferenceClick so that the switch callback it
 * triggers does not ask the change listener a second time.
 */
package com.p.launcher.setting.pref;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.welrovan.plauncher.R;
import com.rey.material.widget.Switch;

public class CheckBoxPreference extends android.preference.CheckBoxPreference {

    /**
     * Switch from the most recent bind; onClick drives it, so the row is expected to have been
     * bound before any click.
     */
    private Switch mCheckboxView;
    /**
     * True only between onClick approving a change and the switch callback that follows, which
     * clears it again.
     */
    boolean mPreferenceClick;


    public CheckBoxPreference(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.checkBoxPreferenceStyle);
    }

    public CheckBoxPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout must hold a Switch with id android.R.id.checkbox, which onBindView looks up.
        setWidgetLayoutResource(R.layout.preference_widget_switch);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);

        Switch checkboxView = view.findViewById(android.R.id.checkbox);
        if (checkboxView != null) {
            // The listener is removed before setCheckedImmediately so that restoring the state on
            // rebind is not taken as a user flip.
            checkboxView.setOnCheckedChangeListener(null);
            checkboxView.setCheckedImmediately(isChecked());
            mCheckboxView = checkboxView;
            mCheckboxView.setOnCheckedChangeListener(mOnCheckedListener);
        }

        final TextView summaryView = view.findViewById(android.R.id.summary);
        if (summaryView != null) {
            final boolean isChecked = isChecked();

            final CharSequence sumOn = getSummaryOn();
            final CharSequence sumOff = getSummaryOff();
            // Order of choice: summaryOn or summaryOff matching the state, then the plain summary;
            // if all are empty the summary view is hidden.
            boolean goneSum = true;
            if (isChecked && !TextUtils.isEmpty(sumOn)) {
                summaryView.setText(sumOn);
                goneSum = false;
            } else if (!isChecked && !TextUtils.isEmpty(sumOff)) {
                summaryView.setText(sumOff);
                goneSum = false;
            }
            if (goneSum) {
                CharSequence sum = getSummary();
                if (!TextUtils.isEmpty(sum)) {
                    summaryView.setText(sum);
                    goneSum = false;
                }
            }

            final int newVisibility = goneSum ? View.GONE : View.VISIBLE;
            if (newVisibility != summaryView.getVisibility()) {
                summaryView.setVisibility(newVisibility);
            }

            // For the default-launcher entry, a summary equal to the app name is drawn in the
            // theme's secondary text colour and any other text in red.
            if (TextUtils.equals(getKey(),"pref_set_default_launcher")){
                String text = summaryView.getText().toString();
                if (TextUtils.equals(getContext().getResources().getString(R.string.app_name), text)){
                    TypedValue typedValue = new TypedValue();
                    int[] textSizeAttr = new int[]{android.R.attr.textColorSecondary};
                    TypedArray a = getContext().obtainStyledAttributes(typedValue.resourceId, textSizeAttr);
                    int colorPrimary = a.getColor(0, 0);
                    summaryView.setTextColor(colorPrimary);
                    a.recycle();
                }else {
                    summaryView.setTextColor(Color.RED);
                }
            }
        }
    }

    /**
     * Applies a switch change to the preference, or reverts the switch when the
     * change listener rejects it.
     */
    private Switch.OnCheckedChangeListener mOnCheckedListener = new Switch.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(Switch view, boolean c) {
            final boolean isChecked = !isChecked();
            // A flip started by onClick was already approved there, so it is applied without
            // asking the listener again.
            if (mPreferenceClick || callChangeListener(isChecked)) {
                setChecked(c);
            } else {
                // revert
                view.setOnCheckedChangeListener(null);
                view.setChecked(!c);
                view.setOnCheckedChangeListener(this);
            }
            mPreferenceClick = false;
        }
    };

    @Override
    protected void onClick() {
        final boolean isChecked = !isChecked();
        mPreferenceClick = true;
        // Row tap: the listener is asked first, then the switch is moved, and its callback applies
        // the new value.
        if (callChangeListener(isChecked)) {
            mCheckboxView.setChecked(isChecked);
            // getHandler returns null when the switch is not attached to a window, and in that
            // case the state is also set here directly.
            if(mCheckboxView.getHandler()==null)
                setChecked(isChecked);
        } else {
            // Rejected tap: the flag is cleared so a later manual flip still consults the
            // listener.
            mPreferenceClick = false;
        }
    }
}
