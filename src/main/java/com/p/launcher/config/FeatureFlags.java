package com.p.launcher.config;

/**
 * Build-time switches of the launcher.
 */
public final class FeatureFlags {
    /**
     * Whether the launcher does without an all-apps drawer (apps on the desktop); it has one.
     */
    public static final boolean NO_ALL_APPS_ICON = false;
}
