package com.welrovan.sidebar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * An on/off switch whose state can be set before its listener is.
 */
public class SwitchButton extends Switch {

    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the state directly; any change listener already attached still hears it.
     */
    public void setCheckedState(boolean checked) {
        setChecked(checked);
    }
}
