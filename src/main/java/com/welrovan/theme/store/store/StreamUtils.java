/*
 * Closes any Closeable while ignoring null and every exception thrown by close, so a finally block
 * can call it without a try of its own.
 */
package com.welrovan.theme.store.store;

import java.io.Closeable;

public final class StreamUtils {

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
            }
        }
    }
}
