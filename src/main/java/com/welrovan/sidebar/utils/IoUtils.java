/*
 * Closes any closeable, skipping null and swallowing the IOException its close may throw, so
 * callers need no try block.
 */
package com.welrovan.sidebar.utils;

import java.io.Closeable;
import java.io.IOException;

public final class IoUtils {

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // nothing left to do with it
            }
        }
    }
}
