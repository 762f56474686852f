package com.welrovan.theme;

/**
 * Told which theme was tapped in the chooser.
 */
public interface ThemeSelectionListener {
    /**
     * The theme arrives as Object, so implementations cast it themselves.
     */
    void onThemeSelected(Object theme);
}
