package com.p.launcher.util;

/**
 * The base at which the app reaches its servers. The system property {@code plauncher.server}
 * (for example {@code http://127.0.0.1:8765}) takes the place of the scheme, host and port of the
 * addresses the code names; without it they stay as written.
 */
public final class ServerSetting {

    public static String url(String url) {
        String base = System.getProperty("plauncher.server");
        // Only a leading http or https scheme with its host and port is replaced; the path stays
        // as written.
        return base == null ? url : url.replaceFirst("^https?://[^/]+", base);
    }
}
