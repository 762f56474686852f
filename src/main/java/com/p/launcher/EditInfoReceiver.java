package com.p.launcher;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.p.launcher.util.ComponentKey;

import java.util.ArrayList;

/**
 * Takes the edit screen's result, {@code <package>_editinfo_action}: keeps the app's new title
 * and icon, or drops them on a reset, and shows the app so wherever it stands.
 */
final class EditInfoReceiver extends BroadcastReceiver {
    /**
     * The action heard, written out in full with the package name.
     */
    static final String ACTION = "com.welrovan.plauncher_editinfo_action";
    final Launcher launcher;

    EditInfoReceiver(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ComponentName cn = intent.getParcelableExtra("component_name");
        // A shortcut has no component; the desktop keeps none of its own yet.
        if (cn == null) {
            return;
        }
        String pkg = cn.getPackageName();
        String cls = cn.getClassName();
        String title = intent.getStringExtra("icon_title");
        Bitmap icon = intent.getParcelableExtra("icon_bitmap");
        boolean reset = intent.getBooleanExtra("isReset", false);
        ChangeIconPreference prefs = ChangeIconPreference.getInstance(launcher);
        IconCache iconCache = LauncherAppState.getInstance(launcher).getIconCache();
        if (reset) {
            // A reset drops the saved title; an edit saves the title and icon before the apps are
            // refreshed.
            prefs.removeValue(pkg, cls);
        } else {
            prefs.setValue(pkg, cls, title);
            ChangeIconPreference.saveBmp(icon, pkg, cls);
        }
        ArrayList<AppInfo> updated = new ArrayList<>();
        // Every app with this component is refreshed, one per user, since the same activity can be
        // listed for several users.
        for (AppInfo app : launcher.mApps) {
            if (!app.componentName.equals(cn)) {
                continue;
            }
            if (reset) {
                // The icon and title of the app or of the icon theme come back; a title typed
                // after the reset is kept as the user's.
                iconCache.remove(cn, app.user);
                iconCache.getTitleAndIcon(app, false);
                if (!title.equals(app.title.toString())) {
                    prefs.setValue(pkg, cls, title);
                }
            }
            // On a reset null goes in for the icon; otherwise the new bitmap and title are stored
            // under the component and user.
            iconCache.resetComponentNameCache(new ComponentKey(cn, app.user), reset ? null : icon, title);
            // Read again after the cache changes, so the AppInfo carries the new title and icon.
            iconCache.getTitleAndIcon(app, false);
            updated.add(app);
        }
        // One bind for all the changed apps; the list is empty when no app matches.
        launcher.bindAppsUpdated(updated);
    }
}
