package com.p.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;
import android.os.UserHandle;

import com.p.launcher.compat.LauncherActivityInfoCompat;
import com.p.launcher.compat.LauncherAppsCompat;
import com.p.launcher.compat.UserManagerCompat;
import com.p.launcher.setting.data.SettingData;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * The launcher's model of the installed apps. It loads them on its worker thread, follows the
 * packages that are added, changed and removed, and hands the apps to the Launcher on the main
 * thread.
 */
public class LauncherModel extends BroadcastReceiver {
    /**
     * There is one worker thread for every model. It starts when the class loads, so sWorker's
     * looper exists when the handler below is made.
     */
    private static final HandlerThread sWorkerThread = new HandlerThread("launcher-loader");
    static {
        sWorkerThread.start();
    }
    private static final Handler sWorker = new Handler(sWorkerThread.getLooper());

    private final LauncherAppState mApp;
    private final MainThreadExecutor mUiExecutor = new MainThreadExecutor();
    public final AllAppsList mBgAllAppsList = new AllAppsList();
    /**
     * Weak, so the model never keeps a Launcher alive. It holds null until initialize runs, and
     * results bound meanwhile are dropped.
     */
    private WeakReference<Launcher> mCallbacks = new WeakReference<>(null);

    LauncherModel(LauncherAppState app) {
        mApp = app;
    }

    public static Looper getWorkerLooper() {
        return sWorkerThread.getLooper();
    }

    /**
     * Hides the given apps (package names joined by ";"): the apps are loaded again without them,
     * so they leave the drawer and the dock, and apps no longer hidden come back. It is called
     * before the list is saved, so it works from the list it is given.
     */
    public static void removeShortcutByHideSystemWide(Context context, final String hiddenApps) {
        final LauncherModel model = LauncherAppState.getInstance(context).getModel();
        // Runs on the worker, in order with other loads and package updates, since they all change
        // mBgAllAppsList.
        sWorker.post(new Runnable() {
            @Override
            public void run() {
                model.loadAllApps(hiddenApps);
            }
        });
    }

    private static List<String> hiddenPackages(String hiddenApps) {
        // A null list hides nothing. Example: "a;b" hides the packages a and b.
        return hiddenApps == null ? new ArrayList<String>() : Arrays.asList(hiddenApps.split(";"));
    }

    /**
     * Removes the folders left with hidden or private apps only. The launcher has no folders, so
     * there is none to remove.
     */
    public static void removeFoldersByHideOrPfolderSave() {
    }

    void initialize(Launcher launcher) {
        mCallbacks = new WeakReference<>(launcher);
    }

    void startLoader() {
        sWorker.post(new Runnable() {
            @Override
            public void run() {
                loadAllApps(SettingData.getCommonSelectApplication(mApp.getContext()));
            }
        });
    }

    /**
     * Every launchable activity of every user profile but the hidden apps', with its icon and label
     * from the icon cache; the cache's database is then brought up to date.
     */
    private void loadAllApps(String hiddenApps) {
        List<String> hidden = hiddenPackages(hiddenApps);
        Context context = mApp.getContext();
        IconCache iconCache = mApp.getIconCache();
        // The list is emptied and refilled on the worker. The Launcher gets a copy (apps), so
        // later changes here do not reach it.
        mBgAllAppsList.clear();
        LauncherAppsCompat launcherApps = LauncherAppsCompat.getInstance(context);
        for (UserHandle user : UserManagerCompat.getInstance(context).getUserProfiles()) {
            // A null package asks for every launchable activity of the user.
            for (LauncherActivityInfoCompat info : launcherApps.getActivityList(null, user)) {
                if (!hidden.contains(info.getComponentName().getPackageName())) {
                    mBgAllAppsList.add(new AppInfo(info, iconCache));
                }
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

    /**
     * A package of this user was added, changed or removed: its apps are loaded again on the
     * worker thread and the Launcher is told.
     */
    @Override
    public void onReceive(Context context, final Intent intent) {
        // A broadcast with no data names no package, so it is dropped.
        if (intent.getData() == null) {
            return;
        }
        final String packageName = intent.getData().getSchemeSpecificPart();
        // The extras are read here and only the values are posted, so the worker never touches the
        // intent.
        final boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
        final String action = intent.getAction();
        sWorker.post(new Runnable() {
            @Override
            public void run() {
                // ADDED without replacing is a new install; ADDED while replacing, or CHANGED, is
                // an update. A REMOVED that is part of a replace is skipped, since the ADDED that
                // follows it loads the apps again.
                if (!Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
                    updatePackage(packageName, Intent.ACTION_PACKAGE_ADDED.equals(action) && !replacing);
                } else if (!replacing) {
                    removePackage(packageName);
                }
            }
        });
    }

    /**
     * Removes and returns the package's apps of the current user only; apps of other profiles
     * stay.
     */
    private ArrayList<AppInfo> takeApps(String packageName) {
        ArrayList<AppInfo> taken = new ArrayList<>();
        for (Iterator<AppInfo> it = mBgAllAppsList.data.iterator(); it.hasNext(); ) {
            AppInfo app = it.next();
            if (app.componentName.getPackageName().equals(packageName)
                    && app.user.equals(Process.myUserHandle())) {
                taken.add(app);
                it.remove();
            }
        }
        return taken;
    }

    private void removePackage(String packageName) {
        final ArrayList<AppInfo> removed = takeApps(packageName);
        mApp.getIconCache().removeIconsForPkg(packageName, Process.myUserHandle());
        mUiExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Launcher launcher = mCallbacks.get();
                if (launcher != null) {
                    launcher.bindAppsRemoved(removed);
                }
            }
        });
    }

    /**
     * Loads the package's apps again: a new install's are added; an update's replace the old ones,
     * and those it no longer has are removed. A hidden package's apps stay out.
     */
    private void updatePackage(String packageName, final boolean newInstall) {
        final ArrayList<AppInfo> removed = takeApps(packageName);
        IconCache iconCache = mApp.getIconCache();
        // The icons are refreshed even for a hidden package, so the cache matches what is
        // installed.
        iconCache.updateIconsForPkg(packageName, Process.myUserHandle());
        // A hidden package's apps were taken out above and are not added back.
        if (hiddenPackages(SettingData.getCommonSelectApplication(mApp.getContext())).contains(packageName)) {
            return;
        }
        final ArrayList<AppInfo> apps = new ArrayList<>();
        for (LauncherActivityInfoCompat info : LauncherAppsCompat.getInstance(mApp.getContext())
                .getActivityList(packageName, Process.myUserHandle())) {
            AppInfo app = new AppInfo(info, iconCache);
            mBgAllAppsList.add(app);
            apps.add(app);
            // Activities the package still has are dropped from removed, so removed ends as only
            // those it no longer has.
            for (Iterator<AppInfo> it = removed.iterator(); it.hasNext(); ) {
                if (it.next().componentName.equals(app.componentName)) {
                    it.remove();
                }
            }
        }
        mUiExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Launcher launcher = mCallbacks.get();
                if (launcher == null) {
                    return;
                }
                // An empty removal is not bound.
                if (!removed.isEmpty()) {
                    launcher.bindAppsRemoved(removed);
                }
                if (newInstall) {
                    launcher.bindAppsAdded(apps);
                } else {
                    launcher.bindAppsUpdated(apps);
                }
            }
        });
    }
}
