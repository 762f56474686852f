/*
 * Describes a launchable activity as a launcher item: both constructors set the application item
 * type, and the one taking activity info also fills the component, user and launch intent before
 * the icon cache supplies the title and icon.
 */
package com.p.launcher;

import android.content.ComponentName;
import android.content.Intent;

import com.p.launcher.compat.LauncherActivityInfoCompat;

/**
 * A launchable activity of the all-apps list.
 */
public class AppInfo extends ItemInfoWithIcon {
    public ComponentName componentName;

    public AppInfo() {
        itemType = LauncherSettings.Favorites.ITEM_TYPE_APPLICATION;
    }

    public AppInfo(LauncherActivityInfoCompat info, IconCache iconCache) {
        this();
        componentName = info.getComponentName();
        user = info.getUser().getUser();
        intent = makeLaunchIntent(componentName);
        iconCache.getTitleAndIcon(this, info, false);
    }

    /**
     * A MAIN/LAUNCHER intent aimed at exactly this component; NEW_TASK starts it in its own task,
     * and RESET_TASK_IF_NEEDED lets Android reset that task when it is brought to the front.
     */
    public static Intent makeLaunchIntent(ComponentName cn) {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(cn)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
    }
}
