package com.welrovan.theme.store;

/**
 * Holds only the action string that ThemeChangeReceiver compares against.
 */
@Deprecated
public final class ThemeActions2 {
    public static String uninstalledAction = "action_uninstalled_theme";
}
