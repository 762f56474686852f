package com.calvetec.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.calvetec.data.ScannedApp;
import com.calvetec.data.Prefs;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Finds the apps that can run in the background, stops them, and keeps the times of the cleans.
 */
public final class CleanHelper {
    /**
     * Local time to the second.
     */
    private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * Installed apps other than system apps and this one that are not in the stopped state.
     */
    public static List<String> scanPackages(Context context) {
        List<String> names = new ArrayList<>();
        for (ApplicationInfo info : context.getPackageManager().getInstalledApplications(0)) {
            // Apps in the stopped state cannot run until launched, so they are skipped along with
            // system apps and this app.
            if ((info.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_STOPPED)) == 0
                    && !info.packageName.equals(context.getPackageName())) {
                names.add(info.packageName);
            }
        }
        return names;
    }

    /**
     * Stops the background processes of the given apps.
     */
    public static void saveApps(Context context, List<ScannedApp> apps) {
        // killBackgroundProcesses needs the KILL_BACKGROUND_PROCESSES permission.
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ScannedApp app : apps) {
            manager.killBackgroundProcesses(app.packageName);
        }
    }

    /**
     * Stops every app that a scan finds and returns how many there were.
     */
    public static int stopBackgroundApps(Context context) {
        List<ScannedApp> apps = new ArrayList<>();
        for (String name : scanPackages(context)) {
            ScannedApp app = new ScannedApp();
            app.packageName = name;
            apps.add(app);
        }
        saveApps(context, apps);
        // Counts the apps found by the scan, whether or not each one had a process running.
        return apps.size();
    }

    /**
     * True when the time stored under the key is missing or at least the given hours ago.
     */
    public static boolean isDue(Context context, String key, int hours) {
        try {
            // A new formatter on each call, since SimpleDateFormat is not thread-safe. A missing
            // or unparsable value counts as due.
            Date time = new SimpleDateFormat(TIME_FORMAT).parse(Prefs.getString(context, key, ""));
            // Long arithmetic avoids int overflow, e.g. 24 hours is 86,400,000 ms.
            return System.currentTimeMillis() - time.getTime() >= hours * 3600000L;
        } catch (ParseException e) {
            return true;
        }
    }

    /**
     * Stores the current time in TIME_FORMAT for isDue.
     */
    public static void markTime(Context context, String key) {
        Prefs.putString(context, key, new SimpleDateFormat(TIME_FORMAT).format(new Date()));
    }
}
