package com.welrovan.sidebar.utils;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * The system's screen brightness as a percentage, and the window made to follow it.
 */
public final class BrightnessUtils {

    public static boolean isAutoBrightness(Context context) {
        // When the setting is missing, it counts as manual.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, 0)
                == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
    }

    public static int getBrightness(Context context) {
        // 0–255 scaled to a percentage and truncated: 128 gives 50. A missing setting counts as
        // 100.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255) * 100 / 255;
    }

    /** A manual brightness just written to the settings reaches the screen through the window. */
    public static boolean shouldRefresh(Activity activity) {
        return !isAutoBrightness(activity);
    }

    public static void refresh(Activity activity) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // The window takes 0.0–1.0, so 50 becomes 0.5.
        params.screenBrightness = getBrightness(activity) / 100f;
        activity.getWindow().setAttributes(params);
    }
}
