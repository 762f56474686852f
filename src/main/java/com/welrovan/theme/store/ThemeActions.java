package com.welrovan.theme.store;

/**
 * Broadcast action name checked by the package change receiver.
 */
public final class ThemeActions {
    public static String installedThemeAction = "action_installed_theme";
}
