/*
 * A two-state preference whose widget is a Switch from the rey material library, inflated from
 * preference_switch_widget. onBindView finds the switch by id 16908289, copies the checked and
 * enabled state into it, and attaches switchChangeListener. onClick asks callChangeListener first
 * and flips the switch only if the listener accepts. setEnabled forwards to the switch once one is
 * bound.
 */
package com.kk.preferencelib.preferences;

import android.content.Context;
import android.os.Build;
import android.preference.TwoStatePreference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.rey.material.widget.Switch;

import java.lang.reflect.Field;
import com.kk.preferencelib.R;

public class SwitchCompatPreference extends TwoStatePreference {
    /**
     * Looked up once when the class loads; it stays null when the API level is below 21 or the
     * lookup throws, and the constructor then skips it.
     */
    private static Field canRecycleLayout;
    private CheckedStateListener checkedListener;
    private Switch.OnCheckedChangeListener switchChangeListener = new SwitchCheckedChangeListener(this);
    private Switch switchView = null;

    // Looks up the layout recycling flag by reflection on API 21 and above.
    static {
        canRecycleLayout = null;

        if (Build.VERSION.SDK_INT >= 21) {
            try {
                canRecycleLayout = SwitchCompatPreference.class.getClass().getField("mCanRecycleLayout");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public SwitchCompatPreference(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 16842895);
    }

    public SwitchCompatPreference(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        setWidgetLayoutResource(R.layout.preference_switch_widget);
        try {
            if (canRecycleLayout != null) {
                canRecycleLayout.setAccessible(true);
                canRecycleLayout.set(this, Boolean.valueOf(true));
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public View getView(View view, ViewGroup viewGroup) {
        return super.getView(view, viewGroup);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        this.switchView = view.findViewById(16908289);
        // The switch is set again on every bind, so a reused row view always shows the current
        // checked and enabled values.
        this.switchView.setChecked(isChecked());
        this.switchView.setOnCheckedChangeListener(this.switchChangeListener);
        this.switchView.setEnabled(isEnabled());
    }

    @Override
    protected void onClick() {
        // newValue is the opposite of the current state; for example, checked true gives false.
        boolean newValue = true;
        if (isChecked()) {
            newValue = false;
        }
        // If the change listener rejects the value nothing changes; if it accepts, only the switch
        // is set here, and setChecked is not called by this method.
        if (callChangeListener(Boolean.valueOf(newValue))) {
            this.switchView.setChecked(newValue);
        }
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        if (this.checkedListener == null) {
            return;
        }
        Boolean.valueOf(checked);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Before the first bind switchView is null, so only the preference state changes here, and
        // onBindView copies it onto the switch later.
        if (this.switchView != null) {
            this.switchView.setEnabled(enabled);
        }
    }
}
