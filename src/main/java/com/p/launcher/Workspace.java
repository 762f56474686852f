package com.p.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The desktop. While it changes state (the drawer opening over it), taps on icons are ignored.
 */
public class Workspace extends FrameLayout {
    private boolean mIsSwitchingState;

    public Workspace(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isSwitchingState() {
        return mIsSwitchingState;
    }

    void setSwitchingState(boolean switching) {
        mIsSwitchingState = switching;
    }

    /** Turns to the default screen: so far the desktop has only that one. */
    public void moveToDefaultScreen(boolean animate) {
    }
}
