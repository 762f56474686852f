/*
 * Performs the action the user configured for a launcher gesture. startGestureAction first turns
 * the gesture type into a stored action number. For the same gesture it also finds an app
 * preference key and a shortcut URI, and keeps both in static fields. It then switches on the
 * action number to open activities, expand the notification panel, toggle recents, move the
 * workspace or show launcher views. initStringData splits the stored app string that the
 * app-launch action turns into a component.
 */
package com.p.launcher.gesture;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import com.p.launcher.HideAppsShowActivity;
import com.p.launcher.Launcher;
import com.p.launcher.Workspace;
import com.p.launcher.locker.UnlockPatternActivity;
import com.p.launcher.setting.SettingsActivity;
import com.p.launcher.setting.data.SettingData;
import com.p.launcher.util.AppUtil;

import java.lang.reflect.Method;

public final class GestureActionUtil {
    
    /**
     * Preference key of the app chosen for the current gesture. It is written by the first switch
     * and read only by action 7, and being static it keeps its value between calls.
     */
    private static String switchLauncherAppStr = null;
    /**
     * Stored shortcut intent URI for the current gesture, parsed only by action 8.
     */
    private static String shortcutUri = null;
    
    /**
     * Splits a stored value on semicolons and returns null for null input. For example
     * "com.a;com.a.Main" gives ["com.a", "com.a.Main"]. String.split drops trailing empty parts,
     * so "com.a;" gives one element.
     */
    public static String[] initStringData(String str) {
        if (str == null) {
            return null;
        } else {
            return str.split(";");
        }
    }
    
    /**
     * Works in two steps: the gesture type is mapped to an action number, an app key and a
     * shortcut URI, then the action number picks the behaviour. An unknown gesture type, and type
     * 9, leave the action at 0, which does nothing, so field values left from an earlier call are
     * not read.
     */
    public static void startGestureAction(int gestureType, Launcher context) {
        int gestureAction = 0;
        // Resolve the configured action and the preference keys for the app / shortcut of this gesture
        switch(gestureType) {
            // Each case reads the action from its own SettingData getter and derives both keys
            // from one gesture name. For example type 3 reads the shortcut under
            // pref_gesture_swipe_up and names the app key pref_gesture_swipe_up_string.
            case 3:
                gestureAction = SettingData.getGestureSwipeUp(context);
                switchLauncherAppStr = "pref_gesture_swipe_up_string";
                shortcutUri = SettingData.getShortcutIntent(context, "pref_gesture_swipe_up");
                break;
            case 4:
                gestureAction = SettingData.getGestureSwipeDown(context);
                switchLauncherAppStr = "pref_gesture_swipe_down_string";
                shortcutUri = SettingData.getShortcutIntent(context, "pref_gesture_swipe_down");
                break;
            case 5:
                gestureAction = SettingData.getGesturePinchIn(context);
                switchLauncherAppStr = "pref_gesture_pinch_in_string";
                shortcutUri = SettingData.getShortcutIntent(context, "pref_gesture_pinch_in");
                break;
            case 6:
                gestureAction = SettingData.getGesturePinchOut(context);
                switchLauncherAppStr = "pref_gesture_pinch_out_string";
                shortcutUri = SettingData.getShortcutIntent(context, "pref_gesture_pinch_out");
                break;             
            case 7:
                gestureAction = SettingData.getGestureDesktopDoubleTap(context);
                switchLauncherAppStr = "pref_gesture_desktop_double_tap_string";
                shortcutUri = SettingData.getShortcutIntent(context, "pref_gesture_desktop_double_tap");
                break;
            case 11:
                gestureAction = SettingData.getGestureTwoFingersDown(context);
                switchLauncherAppStr = "pref_gesture_two_fingers_down_string";
                shortcutUri = SettingData.getShortcutIntent(context, "pref_gesture_two_fingers_down");
                break;
            case 10:
                gestureAction = SettingData.getGestureTwoFingersUp(context);
                switchLauncherAppStr = "pref_gesture_two_fingers_up_string";
                shortcutUri = SettingData.getShortcutIntent(context, "pref_gesture_two_fingers_up");
                break;
            case 13:
                gestureAction = SettingData.getGestureTwoFingersRotateCW(context);
                switchLauncherAppStr = "pref_gesture_two_fingers_rotate_cw_string";
                shortcutUri = SettingData.getShortcutIntent(context, "pref_gesture_two_fingers_rotate_cw");
                break;
            case 12:
                gestureAction = SettingData.getGestureTwoFingersRotateCCW(context);
                switchLauncherAppStr = "pref_gesture_two_fingers_rotate_ccw_string";
                shortcutUri = SettingData.getShortcutIntent(context, "pref_gesture_two_fingers_rotate_ccw");
                break;
            case 9:
                gestureAction = 0;
                shortcutUri = null;
                break;
            default:
                break;
        }
        
        // Read once here; only action 6 uses it.
        Workspace mWorkspace = context.mWorkspace;
        switch(gestureAction) {
            case 0:
                break;
            case 1:
                // With hidden apps locked, the unlock screen opens only if a pattern is stored, so
                // a lock with no pattern makes the gesture do nothing.
                if (SettingData.getCommonLockHiddenApp(context)) {
                    if (!TextUtils.isEmpty(SettingData.getCommonChangeUnlockPattern(context))) {
                        UnlockPatternActivity.startUnlockActivity(context);
                    }
                } else {
                    // The drag layer is hidden before the hidden-apps activity starts, and this
                    // method does not make it visible again.
                    if (context.getDragLayer() != null) {
                        context.getDragLayer().setVisibility(View.INVISIBLE);
                    }
                    HideAppsShowActivity.startActivity(context);
                }
                break;
            case 2:
                // The notification panel is expanded by reflection on StatusBarManager, called on
                // the service object looked up by its name string.
                Object statusBarService = context.getSystemService("statusbar");
                if (Build.VERSION.SDK_INT >= 16) {
                    // On API 16 and up, expandNotificationsPanel is tried first. If it fails for
                    // any reason, including a null service, the older expand method is tried, and
                    // only that failure is printed.
                    try {
                        Class.forName("android.app.StatusBarManager")
                        .getDeclaredMethod("expandNotificationsPanel").invoke(statusBarService);
                    } catch (Exception e) {
                        try {
                            Class<?> statusBarManager = 
                                    Class.forName("android.app.StatusBarManager");
                            if (statusBarService != null) {
                                statusBarManager.getDeclaredMethod("expand").invoke(statusBarService);
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                } else {
                    try {
                        Class<?> statusBarManager = Class.forName("android.app.StatusBarManager");
                        if (statusBarService != null) {
                            statusBarManager.getDeclaredMethod("expand").invoke(statusBarService);
                        }
                    } catch (Exception e) {
                        // can't expand notifications
                        e.printStackTrace();
                    }
                }
                break;
            case 3:
                try {
                    // Default class of the system settings activity; two brand values swap in
                    // their own class names before the explicit intent is built.
                    String setpackage = "com.android.settings.Settings";
                    if (TextUtils.equals(Build.BRAND, "Xiaomi")) {
                        setpackage = "com.android.settings.MiuiSettings";
                    } else if (TextUtils.equals(Build.BRAND, "Huawei")
                            || TextUtils.equals(Build.BRAND, "HONOR")) {
                        setpackage = "com.android.settings.HWSettings";
                    }
                    Intent ori_intent = AppUtil.getIntent("com.android.settings", setpackage);
                    context.startActivity(ori_intent);
                } catch (Exception exception) {
                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                    intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                            | Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        context.startActivity(intent);
                    } catch (Exception e2) {
                    }
                }
                break;
            case 4:
                context.startActivity(new Intent(context, SettingsActivity.class));
                break;
            case 5:
                context.showAppsView(true /* animated */,
                        true /* add shared element transition */, false /* reset the list */);
                break;
            case 6:
                mWorkspace.moveToDefaultScreen(true);
                break;
            case 7:
                try {
                    // The app key from the first switch selects a stored string holding the
                    // package, then the class, separated by a semicolon. A null value or one with
                    // fewer than two parts throws, and the empty catch leaves the gesture without
                    // effect.
                    String[] pkg = initStringData(SettingData.getGestureAppsPkg(context, switchLauncherAppStr));
                    ComponentName mComponentName = new ComponentName(pkg[0], pkg[1]);
                    Intent mIntent = new Intent();
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mIntent.setComponent(mComponentName);
                    mIntent.setAction(Intent.ACTION_MAIN);
                    context.startActivity(mIntent);
                } catch (Exception e) {
                }
                break;
            case 8:
                try {
                    // Parses the stored shortcut URI with no flags. A null or malformed URI, or an
                    // intent that cannot be started, is printed and ignored.
                    context.startActivity(Intent.parseUri(shortcutUri, 0));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 9:
                context.showOverviewMode();
                break;
            case 10:
                // From API 17, recents is toggled by an explicit intent to the system UI recents
                // activity, which is kept out of the recents list itself; failures are ignored.
                if (Build.VERSION.SDK_INT >= 17) {
                    Intent intent = new Intent("com.android.systemui.recent.action.TOGGLE_RECENTS");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    intent.setComponent(new ComponentName("com.android.systemui",
                            "com.android.systemui.recent.RecentsActivity"));
                    try {
                        context.startActivity(intent);
                    } catch (Exception e) {
                    }
                } else {
                    try {
                        // Below API 17, the status bar binder is fetched from ServiceManager, and
                        // its interface descriptor names the interface class. The first nested
                        // class of that interface supplies asInterface to wrap the binder, and
                        // toggleRecentApps is then invoked on the result.
                        Class c = Class.forName("android.os.ServiceManager");
                        IBinder statusbar = (IBinder) c.getMethod("getService", String.class)
                                .invoke(c, "statusbar");
                        Class<?> sb_class = Class.forName(statusbar.getInterfaceDescriptor());
                        Class<?>[] classes = sb_class.getClasses();
                        Method stub_method = classes[0].getMethod("asInterface", IBinder.class);
                        Object sb_service = stub_method.invoke(null, statusbar);
                        Method toggleRecent = sb_class.getMethod("toggleRecentApps");
                        toggleRecent.setAccessible(true);
                        toggleRecent.invoke(sb_service);
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }        
                }          
                break;
            case 11:
                // Starts search with no initial query, no text selection and no app data,
                // requesting global search.
                context.startSearch(null, false, null, true);
                break;
            case 12:
                context.startVoice();
                break;
            default:
                break;
        }  
    }
}
