package com.welrovan.sidebar;

import android.view.View;

/**
 * Callback that receives the view to toggle when a row is tapped.
 */
public interface CheckToggleListener
{

    public abstract void onToggle(View view);
}
