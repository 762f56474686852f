package com.p.launcher;

import android.os.Handler;

/**
 * An icon load posted to a handler, which the caller may cancel before it runs.
 */
public class IconLoadRequest {
    private final Runnable mRunnable;
    private final Handler mHandler;

    IconLoadRequest(Runnable runnable, Handler handler) {
        mRunnable = runnable;
        mHandler = handler;
    }

    public void cancel() {
        // Stops the load only if it has not started yet. A runnable that already ran, or is
        // running, is not affected.
        mHandler.removeCallbacks(mRunnable);
    }
}
