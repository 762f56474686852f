package com.p.launcher;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * The launcher's state for the life of the application: the device profile, the icon cache and
 * the model of the apps.
 */
public class LauncherAppState {
    private final Context mContext;
    private final InvariantDeviceProfile mInvariantDeviceProfile;
    private final LauncherModel mModel;
    private IconCache mIconCache;

    public static LauncherAppState getInstance(Context context) {
        // Goes through the application context, so any context of this process reaches the same
        // state. The cast fails if the application is not a LauncherApplication.
        return ((LauncherApplication) context.getApplicationContext()).getLauncherAppState();
    }

    LauncherAppState(Context context) {
        mContext = context;
        mInvariantDeviceProfile = new InvariantDeviceProfile(context);
        mIconCache = new IconCache(context, mInvariantDeviceProfile);
        mModel = new LauncherModel(this);
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        // Package broadcasts carry the package as a "package:" URI, so the filter needs this
        // scheme to match any of them.
        filter.addDataScheme("package");
        // The model receives the package broadcasts from here on, for as long as this context
        // lives.
        context.registerReceiver(mModel, filter);
    }

    public InvariantDeviceProfile getInvariantDeviceProfile() {
        return mInvariantDeviceProfile;
    }

    public IconCache getIconCache() {
        return mIconCache;
    }

    public LauncherModel getModel() {
        return mModel;
    }

    Context getContext() {
        return mContext;
    }

    /**
     * Makes a new icon cache, which reads the icon theme saved in the preferences, and loads the
     * apps again with it.
     */
    public void reloadIconTheme() {
        final IconCache old = mIconCache;
        // The field is swapped before the old cache closes, so new lookups and the reload below
        // use the new cache.
        mIconCache = new IconCache(mContext, mInvariantDeviceProfile);
        // The old cache's database closes on the worker, once the tasks it was given have run.
        old.mWorkerHandler.post(new Runnable() {
            @Override
            public void run() {
                // Icon updates still queued on the old cache are dropped before its database
                // closes, so none of them touch it afterwards.
                old.mWorkerHandler.removeCallbacksAndMessages(IconCache.ICON_UPDATE_TOKEN);
                old.mIconDb.close();
            }
        });
        mModel.startLoader();
    }
}
