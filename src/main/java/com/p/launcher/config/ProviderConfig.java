/*
 * Holds one shared constant, the authority string for settings.
 */
package com.p.launcher.config;

public final class ProviderConfig {
    public static final String AUTHORITY = "com.welrovan.plauncher.settings".intern();
}
