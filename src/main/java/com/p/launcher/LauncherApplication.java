package com.p.launcher;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.search.AppSearchApplication;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * The launcher's application: the search module's application with the launcher's state.
 */
public class LauncherApplication extends AppSearchApplication {
    /** The installed apps' package names, joined; the drawer's loader sets it. */
    public static String S_ALLAPPS_PKG;
    private static Context sContext;

    public static Context getContext() {
        return sContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = this;
    }

    private LauncherAppState mLauncherAppState;

    synchronized LauncherAppState getLauncherAppState() {
        if (mLauncherAppState == null) {
            mLauncherAppState = new LauncherAppState(this);
        }
        return mLauncherAppState;
    }

    private WeakReference<Launcher> mLauncher = new WeakReference<>(null);

    void setLauncher(Launcher launcher) {
        mLauncher = new WeakReference<>(launcher);
    }

    /**
     * The icons of the dock, by position, each a copy with the bounds it has in the dock.
     */
    public Map<Integer, Drawable> getDockIcons() {
        Map<Integer, Drawable> icons = new HashMap<>();
        Launcher launcher = mLauncher.get();
        if (launcher != null) {
            ViewGroup hotseat = launcher.getHotseat();
            for (int i = 0; i < hotseat.getChildCount(); i++) {
                Drawable icon = ((TextView) hotseat.getChildAt(i)).getCompoundDrawables()[1];
                if (icon != null) {
                    Drawable copy = icon.getConstantState().newDrawable(getResources()).mutate();
                    copy.setBounds(icon.getBounds());
                    icons.put(i, copy);
                }
            }
        }
        return icons;
    }

    /**
     * The positions of the dock that hold a folder: none, the dock holds apps only.
     */
    public Map<Integer, Boolean> getDockFolders() {
        return new HashMap<>();
    }
}
