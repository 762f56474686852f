package com.p.launcher;

import android.content.Context;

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
        return ((LauncherApplication) context.getApplicationContext()).getLauncherAppState();
    }

    LauncherAppState(Context context) {
        mContext = context;
        mInvariantDeviceProfile = new InvariantDeviceProfile(context);
        mIconCache = new IconCache(context, mInvariantDeviceProfile);
        mModel = new LauncherModel(this);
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
    void reloadIconTheme() {
        mIconCache.mIconDb.close();
        mIconCache = new IconCache(mContext, mInvariantDeviceProfile);
        mModel.startLoader();
    }
}
