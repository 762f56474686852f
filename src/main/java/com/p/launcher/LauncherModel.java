package com.p.launcher;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.UserHandle;

import com.p.launcher.compat.LauncherActivityInfoCompat;
import com.p.launcher.compat.LauncherAppsCompat;
import com.p.launcher.compat.UserManagerCompat;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * The launcher's model of the installed apps. It loads them on its worker thread and hands them to
 * the Launcher on the main thread.
 */
public class LauncherModel {
    private static final HandlerThread sWorkerThread = new HandlerThread("launcher-loader");
    static {
        sWorkerThread.start();
    }
    private static final Handler sWorker = new Handler(sWorkerThread.getLooper());

    private final LauncherAppState mApp;
    private final MainThreadExecutor mUiExecutor = new MainThreadExecutor();
    public final AllAppsList mBgAllAppsList = new AllAppsList();
    private WeakReference<Launcher> mCallbacks = new WeakReference<>(null);

    LauncherModel(LauncherAppState app) {
        mApp = app;
    }

    public static Looper getWorkerLooper() {
        return sWorkerThread.getLooper();
    }

    void initialize(Launcher launcher) {
        mCallbacks = new WeakReference<>(launcher);
    }

    void startLoader() {
        sWorker.post(new Runnable() {
            @Override
            public void run() {
                loadAllApps();
            }
        });
    }

    /**
     * Every launchable activity of every user profile, with its icon and label from the icon
     * cache; the cache's database is then brought up to date.
     */
    private void loadAllApps() {
        Context context = mApp.getContext();
        IconCache iconCache = mApp.getIconCache();
        mBgAllAppsList.clear();
        LauncherAppsCompat launcherApps = LauncherAppsCompat.getInstance(context);
        for (UserHandle user : UserManagerCompat.getInstance(context).getUserProfiles()) {
            for (LauncherActivityInfoCompat info : launcherApps.getActivityList(null, user)) {
                mBgAllAppsList.add(new AppInfo(info, iconCache));
            }
        }
        iconCache.updateDbIcons(new HashSet<String>());
        final ArrayList<AppInfo> apps = new ArrayList<>(mBgAllAppsList.data);
        mUiExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Launcher launcher = mCallbacks.get();
                if (launcher != null) {
                    launcher.bindAllApplications(apps);
                }
            }
        });
    }
}
