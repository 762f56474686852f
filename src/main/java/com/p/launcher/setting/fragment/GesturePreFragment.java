/*
 * Shows nine gesture settings (swipe up and down, pinch in and out, desktop double tap, and four
 * two-finger moves) and keeps each one's summary in step with its stored action. onCreate inflates
 * preference_gesture and looks up each preference by key. It makes a click on each one open
 * AppChooserActivity with that key, then fills in the summaries. setAllGestureSummary reads each
 * stored action number from SettingData and passes it to setGestureSummary, which turns it into
 * text: an app name for action 7, a shortcut name for action 8, and otherwise the entry of
 * pref_gesture_action_entries at that index. onResume runs the same refresh, so choices made in
 * the chooser appear when the screen returns.
 */
package com.p.launcher.setting.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;

import com.welrovan.plauncher.R;
import com.p.launcher.gesture.AppChooserActivity;
import com.p.launcher.gesture.GestureActionUtil;
import com.p.launcher.setting.data.SettingData;

import java.net.URISyntaxException;

public class GesturePreFragment extends SettingPreFragment {

    /**
     * Each field holds one gesture preference, or null if the XML lacks its key. The summary
     * refresh and the click wiring both skip null ones.
     */
    private Preference pref_gesture_swipe_down;
    private Preference pref_gesture_swipe_up;
    private Preference pref_gesture_pinch_in;
    private Preference pref_gesture_pinch_out;
    private Preference pref_gesture_desktop_double_tap;

    private Preference pref_gesture_two_fingers_up;
    private Preference pref_gesture_two_fingers_down;
    private Preference pref_gesture_two_fingers_rotate_ccw;
    private Preference pref_gesture_two_fingers_rotate_cw;

    /**
     * Refreshes every present gesture preference the same way: read its stored action, then build
     * its summary. The third argument to setGestureSummary is the key under which SettingData
     * keeps the chosen app for that gesture, formed as the preference key plus "_string". If
     * building the summary throws, it is rebuilt with action 0. A stored number past the end of
     * the entries array, say 20 against a shorter array, then shows entries[0] instead of ending
     * the refresh.
     */
    private void setAllGestureSummary() {
        // Loaded once per refresh and shared by all nine gestures. Its index order must match the
        // action numbers, because setGestureSummary uses the action as the index.
        String[] stringArray = getResources().getStringArray(R.array.pref_gesture_action_entries);
        if (pref_gesture_swipe_down != null) {
            int gestureSwipeDown = SettingData.getGestureSwipeDown(getActivity());
            try {
                setGestureSummary(getActivity(), gestureSwipeDown, "pref_gesture_swipe_down_string", pref_gesture_swipe_down, stringArray);
            } catch (Exception e) {
                setGestureSummary(getActivity(), 0, "pref_gesture_swipe_down_string", pref_gesture_swipe_down, stringArray);
            }
        }
        if (pref_gesture_swipe_up != null) {
            int gestureSwipeUp = SettingData.getGestureSwipeUp(getActivity());
            try {
                setGestureSummary(getActivity(), gestureSwipeUp, "pref_gesture_swipe_up_string", pref_gesture_swipe_up, stringArray);
            } catch (Exception e) {
                setGestureSummary(getActivity(), 0, "pref_gesture_swipe_up_string", pref_gesture_swipe_up, stringArray);
            }
        }
        if (pref_gesture_pinch_in != null) {
            int gesturePinchIn = SettingData.getGesturePinchIn(getActivity());
            try {
                setGestureSummary(getActivity(), gesturePinchIn, "pref_gesture_pinch_in_string", pref_gesture_pinch_in, stringArray);
            } catch (Exception e) {
                setGestureSummary(getActivity(), 0, "pref_gesture_pinch_in_string", pref_gesture_pinch_in, stringArray);
            }
        }
        if (pref_gesture_pinch_out != null) {
            int gesturePinchOut = SettingData.getGesturePinchOut(getActivity());
            try {
                setGestureSummary(getActivity(), gesturePinchOut, "pref_gesture_pinch_out_string", pref_gesture_pinch_out, stringArray);
            } catch (Exception e) {
                setGestureSummary(getActivity(), 0, "pref_gesture_pinch_out_string", pref_gesture_pinch_out, stringArray);
            }
        }
        if (pref_gesture_desktop_double_tap != null) {
            int gestureDesktopDoubleTap = SettingData.getGestureDesktopDoubleTap(getActivity());
            try {
                setGestureSummary(getActivity(), gestureDesktopDoubleTap, "pref_gesture_desktop_double_tap_string", pref_gesture_desktop_double_tap, stringArray);
            } catch (Exception e) {
                setGestureSummary(getActivity(), 0, "pref_gesture_desktop_double_tap_string", pref_gesture_desktop_double_tap, stringArray);
            }
        }
        if (pref_gesture_two_fingers_up != null) {
            int gestureTwoFingersUp = SettingData.getGestureTwoFingersUp(getActivity());
            try {
                setGestureSummary(getActivity(), gestureTwoFingersUp, "pref_gesture_two_fingers_up_string", pref_gesture_two_fingers_up, stringArray);
            } catch (Exception e) {
                setGestureSummary(getActivity(), 0, "pref_gesture_two_fingers_up_string", pref_gesture_two_fingers_up, stringArray);
            }
        }
        if (pref_gesture_two_fingers_down != null) {
            int gestureTwoFingersDown = SettingData.getGestureTwoFingersDown(getActivity());
            try {
                setGestureSummary(getActivity(), gestureTwoFingersDown, "pref_gesture_two_fingers_down_string", pref_gesture_two_fingers_down, stringArray);
            } catch (Exception e) {
                setGestureSummary(getActivity(), 0, "pref_gesture_two_fingers_down_string", pref_gesture_two_fingers_down, stringArray);
            }
        }
        if (pref_gesture_two_fingers_rotate_ccw != null) {
            int gestureTwoFingersRotateCCW = SettingData.getGestureTwoFingersRotateCCW(getActivity());
            try {
                setGestureSummary(getActivity(), gestureTwoFingersRotateCCW, "pref_gesture_two_fingers_rotate_ccw_string", pref_gesture_two_fingers_rotate_ccw, stringArray);
            } catch (Exception e) {
                setGestureSummary(getActivity(), 0, "pref_gesture_two_fingers_rotate_ccw_string", pref_gesture_two_fingers_rotate_ccw, stringArray);
            }
        }
        if (pref_gesture_two_fingers_rotate_cw != null) {
            int gestureTwoFingersRotateCW = SettingData.getGestureTwoFingersRotateCW(getActivity());
            try {
                setGestureSummary(getActivity(), gestureTwoFingersRotateCW, "pref_gesture_two_fingers_rotate_cw_string", pref_gesture_two_fingers_rotate_cw, stringArray);
            } catch (Exception e) {
                setGestureSummary(getActivity(), 0, "pref_gesture_two_fingers_rotate_cw_string", pref_gesture_two_fingers_rotate_cw, stringArray);
            }
        }
    }

    /**
     * Picks the summary text for one gesture. Action 7 reads the stored app data for appsKey,
     * splits it with GestureActionUtil.initStringData and shows its third element. If that data is
     * null the summary is left as it was, and an index error is swallowed here, so the caller's
     * fallback to action 0 does not run. Action 8 shows the name of a stored shortcut.
     */
    private static void setGestureSummary(Context context, int gestureAction, String appsKey, Preference preference, String[] entries) {
        if (gestureAction == 7) {
            String[] pkgData = GestureActionUtil.initStringData(SettingData.getGestureAppsPkg(context, appsKey));
            if (pkgData != null){
                try {
                    preference.setSummary(pkgData[2]);
                } catch (Exception e) {

                }
            }
        } else if (gestureAction == 8) {
            // Looked up by preference.getKey(), not appsKey, so a shortcut and an app choice for
            // the same gesture live under different keys.
            String shortcutInfo = SettingData.getShortcutIntent(context, preference.getKey());
            String shortcutName;
            try {
                // The stored text is parsed as an intent URI to reach its "shortcut_extra_name"
                // extra. If the text is not a valid URI, or the extra is absent, the summary falls
                // back to the generic entry at index 8.
                Intent intent = Intent.parseUri(shortcutInfo, 0);
                shortcutName = intent.getStringExtra("shortcut_extra_name");
                if (shortcutName == null) {
                    shortcutName = entries[gestureAction];
                }
            } catch (URISyntaxException ex) {
                shortcutName = entries[gestureAction];
            }
            preference.setSummary(shortcutName);
        } else {
            // Any other number indexes the entries directly; for example, action 3 shows
            // entries[3]. A negative or too-large number throws here, and setAllGestureSummary
            // retries with 0.
            preference.setSummary(entries[gestureAction]);
        }
    }

    /**
     * Opens the chooser for one gesture by passing only its key. Whatever the chooser stores is
     * tied to that key and is picked up by the next summary refresh.
     */
    public static void showAppChooserAcivity(Activity activity, Preference preference) {
        AppChooserActivity.showAppChooserAcivity(activity, preference.getKey());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the findPreference calls, which return null for keys the inflated
        // screen does not hold.
        addPreferencesFromResource(R.xml.preference_gesture);
        pref_gesture_swipe_down = findPreference("pref_gesture_swipe_down");
        if (pref_gesture_swipe_down != null) {
            pref_gesture_swipe_down.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                public final boolean onPreferenceClick(Preference preference) {
                    showAppChooserAcivity(getActivity(), preference);
                    // Returning false reports the click as not consumed, so the preference's
                    // default click handling also runs after the chooser is started.
                    return false;
                }
            });
        }
        pref_gesture_swipe_up = findPreference("pref_gesture_swipe_up");
        if (pref_gesture_swipe_up != null) {
            pref_gesture_swipe_up.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                public final boolean onPreferenceClick(Preference preference) {
                    showAppChooserAcivity(getActivity(), preference);
                    return false;
                }
            });
        }
        pref_gesture_pinch_in = findPreference("pref_gesture_pinch_in");
        if (pref_gesture_pinch_in != null) {
            pref_gesture_pinch_in.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                public final boolean onPreferenceClick(Preference preference) {
                    showAppChooserAcivity(getActivity(), preference);
                    return false;
                }
            });
        }
        pref_gesture_pinch_out = findPreference("pref_gesture_pinch_out");
        if (pref_gesture_pinch_out != null) {
            pref_gesture_pinch_out.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                public final boolean onPreferenceClick(Preference preference) {
                    showAppChooserAcivity(getActivity(), preference);
                    return false;
                }
            });
        }
        pref_gesture_desktop_double_tap = findPreference("pref_gesture_desktop_double_tap");
        if (pref_gesture_desktop_double_tap != null) {
            pref_gesture_desktop_double_tap.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                public final boolean onPreferenceClick(Preference preference) {
                    showAppChooserAcivity(getActivity(), preference);
                    return false;
                }
            });
        }
        pref_gesture_two_fingers_up = findPreference("pref_gesture_two_fingers_up");
        if (pref_gesture_two_fingers_up != null) {
            pref_gesture_two_fingers_up.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                public final boolean onPreferenceClick(Preference preference) {
                    showAppChooserAcivity(getActivity(), preference);
                    return false;
                }
            });
        }
        pref_gesture_two_fingers_down = findPreference("pref_gesture_two_fingers_down");
        if (pref_gesture_two_fingers_down != null) {
            pref_gesture_two_fingers_down.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                public final boolean onPreferenceClick(Preference preference) {
                    showAppChooserAcivity(getActivity(), preference);
                    return false;
                }
            });
        }
        pref_gesture_two_fingers_rotate_ccw = findPreference("pref_gesture_two_fingers_rotate_ccw");
        if (pref_gesture_two_fingers_rotate_ccw != null) {
            pref_gesture_two_fingers_rotate_ccw.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                public final boolean onPreferenceClick(Preference preference) {
                    showAppChooserAcivity(getActivity(), preference);
                    return false;
                }
            });
        }
        pref_gesture_two_fingers_rotate_cw = findPreference("pref_gesture_two_fingers_rotate_cw");
        if (pref_gesture_two_fingers_rotate_cw != null) {
            pref_gesture_two_fingers_rotate_cw.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                public final boolean onPreferenceClick(Preference preference) {
                    showAppChooserAcivity(getActivity(), preference);
                    return false;
                }
            });
        }
        // Fills the summaries only after the fields are assigned. Calling it earlier would skip
        // every gesture, since all fields would still be null.
        setAllGestureSummary();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeats the refresh each time the screen comes back, for example after the chooser
        // closes, so a newly stored action or app shows without rebuilding the fragment. On first
        // show this runs right after onCreate's own refresh.
        setAllGestureSummary();
    }

}
