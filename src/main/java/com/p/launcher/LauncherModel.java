package com.p.launcher;

import android.os.HandlerThread;
import android.os.Looper;

/**
 * The launcher's data, loaded on its worker thread.
 */
public class LauncherModel {
    private static final HandlerThread sWorkerThread = new HandlerThread("launcher-loader");

    static {
        sWorkerThread.start();
    }

    public static Looper getWorkerLooper() {
        return sWorkerThread.getLooper();
    }
}
