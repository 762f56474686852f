package com.p.launcher.switchwidget.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * What the switches need of the system.
 */
public final class SwitchWidgetUtil {

    /**
     * Whether the app may write the system settings; when it may not, the screen that grants it
     * is opened.
     */
    public static boolean checkWritePermission(Context context) {
        // Before API 23 the permission is granted at install, so there is nothing to ask.
        if (Build.VERSION.SDK_INT < 23 || Settings.System.canWrite(context)) {
            return true;
        }
        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                Uri.parse("package:" + context.getPackageName()));
        // Needed because the context may not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        // The screen is open but the grant is not known yet, so the answer is false.
        return false;
    }
}
