package com.welrovan.theme.store.config;

import android.app.ActivityManager;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The screen's size and density, and the device's memory in KB, read once a store screen starts.
 */
public final class ScreenConfig {
    public static int screenWidth;
    public static int screenHeight;
    public static float density;
    public static long totalMemory;

    /**
     * Every call overwrites all four fields; until the first call they stay 0.
     */
    public static void init(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        density = metrics.density;
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memory);
        // totalMem is in bytes, so 4,294,967,296 bytes is stored as 4,194,304 KB.
        totalMemory = memory.totalMem / 1024;
    }
}
