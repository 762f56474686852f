/*
 * Reads total memory from the kernel's meminfo file and free memory from the activity manager, and
 * kills the background processes of other packages.
 */
package com.welrovan.sidebar.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Memory figures in bytes, and freeing memory by ending the processes that run in the background.
 */
public final class MemoryUtils {

    public static long getTotalMemory() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
            for (String line; (line = reader.readLine()) != null; ) {
                if (line.startsWith("MemTotal:")) {
                    // Every non-digit is stripped and the kB figure is scaled to bytes: "MemTotal:
                    // 3891234 kB" gives 3891234 × 1024 = 3984623616.
                    return Long.parseLong(line.replaceAll("\\D", "")) * 1024;
                }
            }
        } catch (IOException | NumberFormatException e) {
            e.printStackTrace();
        }
        // Zero means the file could not be read, had no MemTotal line or gave no number.
        return 0;
    }

    public static long getAvailableMemory(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info.availMem;
    }

    public static void cleanup(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager.getRunningAppProcesses() == null) {
            return;
        }
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            // Importance values grow as a process matters less, so this takes only processes
            // ranked below a running service, such as cached or background ones.
            if (process.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE && process.pkgList != null) {
                for (String packageName : process.pkgList) {
                    // The sidebar's own package is left running.
                    if (!packageName.equals(context.getPackageName())) {
                        manager.killBackgroundProcesses(packageName);
                    }
                }
            }
        }
    }
}
