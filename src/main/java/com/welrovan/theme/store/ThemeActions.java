package com.welrovan.theme.store;

/**
 * Broadcast action names checked by the package change receivers.
 */
public final class ThemeActions {
    public static String installedThemeAction = "action_installed_theme";
    public static String uninstalledAction = "action_uninstalled_theme";
}
