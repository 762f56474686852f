/*
 * Picks the largest of GB, MB or KB that the count reaches, with one decimal in the US locale:
 * 1610612736 gives "1.5 GB" and 512 gives "0.5 KB".
 */
package com.welrovan.sidebar.utils;

import java.util.Locale;

/**
 * A byte count as "1.5 GB", "300.0 MB" or "12.0 KB".
 */
public final class SizeFormatter {

    public static String formatSize(long bytes) {
        if (bytes >= 1L << 30) {
            return String.format(Locale.US, "%.1f GB", bytes / (double) (1L << 30));
        } else if (bytes >= 1L << 20) {
            return String.format(Locale.US, "%.1f MB", bytes / (double) (1L << 20));
        }
        return String.format(Locale.US, "%.1f KB", bytes / 1024.0);
    }

    public static String format(long bytes) {
        return formatSize(bytes);
    }
}
