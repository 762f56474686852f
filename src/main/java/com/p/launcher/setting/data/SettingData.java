/*
 * Static read and write helpers over the app's default SharedPreferences, one key per setting,
 * with each getter supplying its own default when the key was never written. Every setter writes
 * with commit(), which stores the value synchronously before returning, and some setters also ask
 * LauncherModel to remove hidden shortcuts or folders around that write. The drawer style is
 * coupled to other keys: storing a style can also store a label color, and the drawer background
 * color is derived from the stored style. Gesture actions are stored as numeric strings that are
 * parsed to int, and gesture pairs are combined into on/off checks where 0 means off.
 */
package com.p.launcher.setting.data;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.welrovan.plauncher.R;
import com.p.launcher.Launcher;
import com.p.launcher.LauncherModel;
import com.p.launcher.util.Themes;

/**
 * Holds no instance state; each method fetches the default SharedPreferences again, so values
 * written by one call are visible to the next call once commit() has returned.
 */
public final class SettingData {

    /**
     * Used as the fallback for all nine gesture app keys in getGestureAppsPkg, so an unset gesture
     * app reads back as null and callers must handle null.
     */
    private static final String DEFAULT_GESTURE_SWIPE_DOWN = null;

    /**
     * AllApps
      */
    public static void setShowAllAppButon(Context context, Boolean show) {
        // The Boolean argument is unboxed for putBoolean, so passing null throws
        // NullPointerException instead of storing anything.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean("pref_show_allapp",
                        show).commit();

    }


    /**
     * Defaults to false, so the button counts as hidden until something writes true.
     */
    public static Boolean getShowAllAppButon(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).
                getBoolean("pref_show_allapp", false);

    }

    /**
     * Uses a separate key from setShowAllAppButon; the two flags are stored independently and
     * nothing here keeps them in step.
     */
    public static void setShowAllAppButonSetting(Context context, Boolean show) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean("pref_add_allapp",
                        show).commit();

    }

    /**
     * Unlike getShowAllAppButon, this defaults to true when the key is absent.
     */
    public static Boolean getShowAllAppButonSetting(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).
                getBoolean("pref_add_allapp", true);

    }

    /**
     * 锁定桌面
     */
    public static boolean getDesktopLockDesktop(Context context) {
        // Lock and unlock are two independent keys that both default to false; nothing in this
        // class stops both from being true at once.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_desktop_lock_desktop", false);
    }

    /**
     * 解锁桌面
     */
    public static boolean getDesktopUnLockDesktop(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_desktop_unlock_desktop", false);
    }

    public static boolean getDesktopHideNotificationBar(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_desktop_hide_notification_bar", false);
    }

    public static boolean getCommonLockHiddenApp(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_common_lock_hidden_app", false);
    }

    public static void setCommonSelectApplication(Context context, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("pref_common_select_application", value).commit();
    }

    /**
     * Returns an empty string, not null, when no application has been selected.
     */
    public static String getCommonSelectApplication(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(
                "pref_common_select_application", "");
    }

    public static void setCommonChangeUnlockPattern(Context context, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("pref_common_change_unlock_pattern", value).commit();
    }

    /**
     * An empty string means no pattern has been stored yet.
     */
    public static String getCommonChangeUnlockPattern(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(
                "pref_common_change_unlock_pattern", "");
    }

    public static void setCommonSetHiddenAppsForGuestMode(Context context, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("pref_common_set_hidden_apps_for_guest_mode", value).commit();
    }

    /**
     * The new list is committed first and the folder removal runs afterwards, so the stored value
     * is already in place when the model is called.
     */
    public static void setCommonPrivateFolderApps(Context context, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("pref_common_enable_private_folder_apps", value).commit();
        LauncherModel.removeFoldersByHideOrPfolderSave();
    }

    public static String getCommonPrivateFolderApps(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(
                "pref_common_enable_private_folder_apps", "");
    }

    /**
     * Order differs from setCommonPrivateFolderApps: both model calls run before the commit, and
     * the shortcut removal receives the new list as an argument rather than reading it from the
     * store.
     */
    public static void setHideAppsPkg(Context context, String value) {
        LauncherModel.removeShortcutByHideSystemWide(context, value);
        LauncherModel.removeFoldersByHideOrPfolderSave();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(
                "pref_hide_apps", value).commit();
    }

    /**
     * An empty string is returned when nothing is hidden.
     */
    public static String getHideAppsPkg(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_hide_apps", "");
    }

    public static void setDrawerHideAppsIsShowing(Context context, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(
                "pref_hide_apps_isshowing", value).commit();
    }

    public static boolean getDrawerHideAppsIsShowing(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_hide_apps_isshowing", false);
    }

    public static void setPrefHideAppsIsRestart(Context context, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(
                "pref_hide_apps_launcher_is_restart", value).commit();
    }

    public static boolean getPrefHideAppsIsRestart(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_hide_apps_launcher_is_restart", false);
    }

    public static void setPrefHideAppsIsSystemWide(Context context, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(
                "pref_hide_apps_system_wide", value).commit();
    }

    /**
     * Defaults to true, unlike the other hide-app flags, which default to false.
     */
    public static boolean getPrefHideAppsIsSystemWide(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_hide_apps_system_wide", true);
    }

    /**
     * Drawer background color for the current drawer style.
     */
    public static int getDrawerBgColor(Context context) {
        // Every branch overwrites this starting value, so 0 is never returned merely because no
        // branch matched.
        int bgColor = 0;
        // With the default style "Dark", a fresh install takes the Dark branch.
        String bgColorStyle = getDrawerBgColorStyle(context);
        if (TextUtils.equals(bgColorStyle, "Light")) {
            // Fully opaque light grey, since the alpha byte is FF.
            bgColor = 0xFFF2F2F2;
        } else if (TextUtils.equals(bgColorStyle, "Dark")) {
            // Gives black at alpha 0x60 (96 of 255, about 38%) when the theme call returns white,
            // otherwise 0, which is fully transparent.
            bgColor = Themes.getDarkModeColor(context, 2) == Color.WHITE ?
                    0x60000000 : 0;
        } else if (TextUtils.equals(bgColorStyle, "Transparent")) {
            bgColor = 0;
        } else if (TextUtils.equals(bgColorStyle, "Blur wallpaper")) {
            // Opaque black is returned for the blur style; this method does no blurring itself.
            bgColor = Color.BLACK;
        } else {
            // getDrawerCustomBgColor reads the same key with the same default.
            bgColor = PreferenceManager.getDefaultSharedPreferences(context).getInt(
                    "pref_drawer_bg_color", Color.BLACK);
        }
        // Any style string not matched above, including one stored by a custom picker, falls
        // through to the stored custom color, or black if none was set.
        return bgColor;
    }

    /**
     * Despite the name, this writes the drawer background key read by getDrawerCustomBgColor; it
     * only affects getDrawerBgColor when the stored style is not one of the four named styles.
     */
    public static void setDrawerIconBgColor(Context context, int bgColor) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(
                "pref_drawer_bg_color", bgColor).commit();
    }


    /**
     * show drawer style : Transparent / Light / Dark .
     */
    public static String getDrawerBgColorStyle(Context context) {
        // The four strings compared in getDrawerBgColor are "Light", "Dark", "Transparent" and
        // "Blur wallpaper"; any other stored string selects the custom color.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(
                "pref_drawer_bg_color_style", "Dark");
    }

    public static void setDrawerBgColorStyle(Context context, String key) {
        // 100 means the label color is left unchanged
        int labelColor = 100;
        // Light gets black labels and Dark or Transparent gets white; any other key, such as "Blur
        // wallpaper", keeps whatever label color is already stored.
        if (TextUtils.equals(key, "Light")) {
            labelColor = Color.BLACK;
        } else if (TextUtils.equals(key, "Dark")) {
            labelColor = Color.WHITE;
        } else if (TextUtils.equals(key, "Transparent")) {
            labelColor = Color.WHITE;
        }
        // One editor is used so the label color and the style land in the same commit.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).
                edit();
        // The sentinel check keeps a previously stored label color when the style has no fixed
        // label color.
        if (labelColor != 100) {
            editor.putInt("pref_drawer_icon_label_color", labelColor);
        }
        editor.putString(
                "pref_drawer_bg_color_style", key).commit();
    }

    /**
     * Same key and default as the fallback branch of getDrawerBgColor.
     */
    public static int getDrawerCustomBgColor(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(
                "pref_drawer_bg_color", Color.BLACK);
    }

    /**
     * The stored key is the caller's key plus "_shortcut_intent", for example "foo" becomes
     * "foo_shortcut_intent"; when unset, the default is an Intent for Launcher serialized with
     * toUri(0).
     */
    public static String getShortcutIntent(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key + "_shortcut_intent",
                new Intent(context, Launcher.class).toUri(0));
    }

    /**
     * The value is stored as given; it is not checked to be a parseable intent URI.
     */
    public static void setShortcutIntent(Context context, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString((key + "_shortcut_intent"), value).commit();
    }

    public static String getStartTime(Context context) {
        // Times are kept as plain strings with no format check on write; the defaults are "20:00"
        // and "6:00", the latter without a leading zero.
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_protection_start_time", "20:00");
    }

    public static void setStartTime(Context context, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("pref_protection_start_time", value).commit();
    }
    public static String getEndTime(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_protection_end_time", "6:00");
    }

    public static void setEndTime(Context context, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("pref_protection_end_time", value).commit();
    }
    public static boolean getEyeProtection(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_eye_protection", false);
    }

    public static void setEyeProtection(Context context, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean("pref_eye_protection", value).commit();
    }

    public static boolean getProtectionTimeing(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_protection_timing", false);
    }

    public static void setProtectionTimeing(Context context, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean("pref_protection_timing", value).commit();
    }

    /**
     * Stored under the eye protection color key, which getColorViewAlpha reads back.
     */
    public static void setColorViewAlpha(Context context, int color) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putInt("pref_eye_protection_color", color).commit();
    }

    public static int getColorViewAlpha(Context context) {
        // Returns 128 when no value has been stored.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("pref_eye_protection_color", 128);
    }

    /**
     * Writes to whatever key it is given, with no check against the gesture keys that
     * setGestureAppsPkg accepts.
     */
    public static void setGestureAction(Context appContext, String key, String action) {
        PreferenceManager.getDefaultSharedPreferences(appContext).edit().putString(key, action).commit();
    }

    /**
     * Each recognised key reads itself with a null default, and an unrecognised key also returns
     * null, so null means either unset or unknown; a null prefKey throws NullPointerException on
     * equals.
     */
    public static String getGestureAppsPkg(Context context, String prefKey) {
        if (prefKey.equals("pref_gesture_swipe_down_string")) {
            return PreferenceManager.getDefaultSharedPreferences(context).getString(
                    "pref_gesture_swipe_down_string", DEFAULT_GESTURE_SWIPE_DOWN);
        } else if (prefKey.equals("pref_gesture_swipe_up_string")) {
            return PreferenceManager.getDefaultSharedPreferences(context).getString(
                    "pref_gesture_swipe_up_string", DEFAULT_GESTURE_SWIPE_DOWN);
        } else if (prefKey.equals("pref_gesture_pinch_in_string")) {
            return PreferenceManager.getDefaultSharedPreferences(context).getString(
                    "pref_gesture_pinch_in_string", DEFAULT_GESTURE_SWIPE_DOWN);
        } else if (prefKey.equals("pref_gesture_pinch_out_string")) {
            return PreferenceManager.getDefaultSharedPreferences(context).getString(
                    "pref_gesture_pinch_out_string", DEFAULT_GESTURE_SWIPE_DOWN);
        } else if (prefKey.equals("pref_gesture_desktop_double_tap_string")) {
            return PreferenceManager.getDefaultSharedPreferences(context).getString(
                    "pref_gesture_desktop_double_tap_string",
                    DEFAULT_GESTURE_SWIPE_DOWN);
        } else if (prefKey.equals("pref_gesture_two_fingers_up_string")) {
            return PreferenceManager.getDefaultSharedPreferences(context).getString(
                    "pref_gesture_two_fingers_up_string",
                    DEFAULT_GESTURE_SWIPE_DOWN);
        } else if (prefKey.equals("pref_gesture_two_fingers_down_string")) {
            return PreferenceManager.getDefaultSharedPreferences(context).getString(
                    "pref_gesture_two_fingers_down_string",
                    DEFAULT_GESTURE_SWIPE_DOWN);
        } else if (prefKey.equals("pref_gesture_two_fingers_rotate_ccw_string")) {
            return PreferenceManager.getDefaultSharedPreferences(context).getString(
                    "pref_gesture_two_fingers_rotate_ccw_string",
                    DEFAULT_GESTURE_SWIPE_DOWN);
        } else if (prefKey.equals("pref_gesture_two_fingers_rotate_cw_string")) {
            return PreferenceManager.getDefaultSharedPreferences(context).getString(
                    "pref_gesture_two_fingers_rotate_cw_string",
                    DEFAULT_GESTURE_SWIPE_DOWN);
        }
        return null;
    }

    /**
     * Only the nine recognised keys are written; any other prefKey is ignored silently, with no
     * error and no write.
     */
    public static void setGestureAppsPkg(Context context,String packageName, String prefKey) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (prefKey.equals("pref_gesture_swipe_down_string")) {
            // Each branch opens its own editor and commits only that one key.
            preferences.edit().putString("pref_gesture_swipe_down_string", packageName).commit();
        } else if (prefKey.equals("pref_gesture_swipe_up_string")) {
            preferences.edit().putString("pref_gesture_swipe_up_string", packageName).commit();
        } else if (prefKey.equals("pref_gesture_pinch_in_string")) {
            preferences.edit().putString("pref_gesture_pinch_in_string", packageName).commit();
        } else if (prefKey.equals("pref_gesture_pinch_out_string")) {
            preferences.edit().putString("pref_gesture_pinch_out_string", packageName).commit();
        } else if (prefKey.equals("pref_gesture_desktop_double_tap_string")) {
            preferences.edit().putString("pref_gesture_desktop_double_tap_string", packageName).commit();
        } else if (prefKey.equals("pref_gesture_two_fingers_up_string")) {
            preferences.edit().putString("pref_gesture_two_fingers_up_string", packageName).commit();
        } else if (prefKey.equals("pref_gesture_two_fingers_down_string")) {
            preferences.edit().putString("pref_gesture_two_fingers_down_string", packageName).commit();
        } else if (prefKey.equals("pref_gesture_two_fingers_rotate_ccw_string")) {
            preferences.edit().putString("pref_gesture_two_fingers_rotate_ccw_string", packageName).commit();
        } else if (prefKey.equals("pref_gesture_two_fingers_rotate_cw_string")) {
            preferences.edit().putString("pref_gesture_two_fingers_rotate_cw_string", packageName).commit();
        }

    }

    /**
     * Gesture actions are stored as strings and parsed here; a stored non-numeric string throws
     * NumberFormatException. The default when unset is 15.
     */
    public static int getGestureDesktopDoubleTap(Context context) {
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString(
                "pref_gesture_desktop_double_tap", "15"));
    }
    public static int getGestureSwipeDown(Context context) {
        // Default code 2; a stored "0" is what the on checks treat as disabled.
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString(
                "pref_gesture_swipe_down", "2"));
    }

    public static int getGestureSwipeUp(Context context) {
        // Default code 5.
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString(
                "pref_gesture_swipe_up", "5"));
    }

    /**
     * On if either swipe is non-zero; with the defaults 2 and 5 this is true on a fresh install.
     */
    public static boolean getSwiperGestureOn(Context context) {
        boolean down = getGestureSwipeDown(context) != 0;
        boolean up = getGestureSwipeUp(context) != 0;
        return (down || up);
    }

    public static int getGesturePinchOut(Context context) {
        // Default 0, which the on checks treat as disabled.
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString(
                "pref_gesture_pinch_out", "0"));
    }

    public static int getGesturePinchIn(Context context) {
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString(
                "pref_gesture_pinch_in", "0"));
    }

    /**
     * Both pinch gestures default to 0, so this is false until one is assigned.
     */
    public static boolean getPinchGestureOn(Context context) {
        boolean in = getGesturePinchIn(context)!= 0;
        boolean out = getGesturePinchOut(context)!= 0;
        return (in || out);
    }

    public static int getGestureTwoFingersUp(Context context) {
        // Defaults to 1, the only two-finger gesture that is not off by default.
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString(
                "pref_gesture_two_fingers_up", "1"));
    }

    public static int getGestureTwoFingersDown(Context context) {
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString(
                "pref_gesture_two_fingers_down", "0"));
    }

    public static int getGestureTwoFingersRotateCW(Context context) {
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString(
                "pref_gesture_two_fingers_rotate_cw", "0"));
    }

    public static int getGestureTwoFingersRotateCCW(Context context) {
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString(
                "pref_gesture_two_fingers_rotate_ccw", "0"));
    }

    /**
     * With the defaults 1 and 0 this returns true on a fresh install.
     */
    public static boolean getTwoFingersUpDownOn(Context context) {
        boolean up = getGestureTwoFingersUp(context) != 0;
        boolean down = getGestureTwoFingersDown(context) != 0;
        return (up || down);
    }

    /**
     * Both rotations default to 0, so this is false until one is set to a non-zero code.
     */
    public static boolean getTwoFingersRotateOn(Context context) {
        boolean ccw = getGestureTwoFingersRotateCCW(context) != 0;
        boolean cw = getGestureTwoFingersRotateCW(context) != 0;
        return (cw || ccw);
    }

    public static boolean getIsFirstRunShowHoldBackgroundCling(Context context) {
        // First-run flags default to true, meaning the cling has not been shown yet.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                "pref_first_run_show_hold_background_cling", true);
    }

    /**
     * Takes no value and always writes false, so through these methods a cleared first-run flag
     * can never be set back to true.
     */
    public static void setIsFirstRunShowHoldBackgroundCling(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("pref_first_run_show_hold_background_cling", false).commit();
    }

    public static boolean getIsFirstRunShowLongClickIconCling(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                "pref_first_run_show_long_click_icon_cling", true);
    }

    public static void setIsFirstRunShowLongClickIconCling(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("pref_first_run_show_long_click_icon_cling", false).commit();
    }

    public static boolean getIsFirstRunShowClickOSettingCling(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                "pref_first_run_show_click_o_setting_cling", true);
    }

    public static void setIsFirstRunShowClickOSettingCling(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("pref_first_run_show_click_o_setting_cling", false).commit();
    }

    public static boolean getIsFirstRunShowClickToolBoxCling(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                "pref_first_run_show_click_tool_box_cling", true);
    }

    public static void setIsFirstRunShowClickToolBoxCling(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("pref_first_run_show_click_tool_box_cling", false).commit();
    }

    public static boolean getIsFirstRunWelcome(Context context) {
        // True until setIsFirstRunWelcome has been called once.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                "pref_first_run_welcome", true);
    }

    public static void setIsFirstRunWelcome(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("pref_first_run_welcome", false).commit();
    }

    public static String getThemeSelectFont(Context context) {
        // The default is a fixed semicolon-delimited string returned as stored; this method does
        // not parse it.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(
                "pref_theme_select_font", "DEFAULT;NORMAL;system;null;null;");
    }

    public static String getFolderStyle(Context context) {
        // The default comes from a string resource, so it follows the app's resources; the key has
        // no "pref_" prefix, unlike the other keys.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(
                "ui_folder_style", context.getResources().getString(R.string.folder_default_style));
    }
}
