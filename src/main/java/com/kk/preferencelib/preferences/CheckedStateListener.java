package com.kk.preferencelib.preferences;

/**
 * Listener that a SwitchCompatPreference may hold for its checked state.
 */
public interface CheckedStateListener {
}
