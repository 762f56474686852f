/*
 * Tests the pattern lock and what it guards: choosing and confirming a pattern, unlocking with it
 * or failing, hiding apps from the drawer behind it, and the hidden-apps gesture when no pattern
 * is set. The draw helper turns dot indexes into touch events on the LockPatternView. The saved
 * pattern is a string of each dot's index plus one, so dots 0, 4, 8, 5 are stored as 1596. Gates
 * are UnlockPatternActivity instances built from the intent the caller started, and the test
 * passes their result code back to the caller by hand.
 */
package com.p.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.preference.PreferenceFragment;
import android.view.View;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.p.launcher.gesture.GestureActionUtil;
import com.p.launcher.locker.ChooseLockPattern;
import com.p.launcher.locker.LockPatternView;
import com.p.launcher.locker.UnlockPatternActivity;
import com.p.launcher.setting.data.SettingData;
import com.p.launcher.setting.fragment.SettingPreFragment;
import com.p.launcher.setting.pref.CommonSecurityAndPrivacyPrefActivity;
import com.p.launcher.setting.pref.SelectAppsActivity;
import com.welrovan.plauncher.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SecurityTest {

    /** Drags through the dots, numbered 0 to 8 row by row, and lifts. */
    static void draw(Activity activity, int... dots) {
        LockPatternView view = activity.findViewById(R.id.unlockPattern);
        // Each dot is the centre of one cell in a three-by-three grid laid over the view.
        float w = view.getWidth() / 3f;
        float h = view.getHeight() / 3f;
        long now = SystemClock.uptimeMillis();
        // Runs one step past the last dot: the first step presses, the middle steps move and the
        // extra step lifts, so n dots give n + 1 events. The index is clamped to the last dot,
        // where the lift happens. At least one dot is needed.
        for (int i = 0; i <= dots.length; i++) {
            int dot = dots[Math.min(i, dots.length - 1)];
            int action = i == 0 ? MotionEvent.ACTION_DOWN
                    : i == dots.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // For dot 5 the column is 5 % 3 = 2 and the row is 5 / 3 = 1, so the touch lands at
            // (2.5w, 1.5h).
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, (dot % 3 + 0.5f) * w,
                    (dot / 3 + 0.5f) * h, 0));
        }
    }

    private static void clickRow(Activity host, String key) {
        // The security screen keeps its preferences in the fragment tagged SETTINGS_FRAGMENT. The
        // row is found by comparing each adapter item with the preference object itself.
        PreferenceFragment page = (PreferenceFragment) host.getFragmentManager()
                .findFragmentByTag("SETTINGS_FRAGMENT");
        ListView list = page.getView().findViewById(android.R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) == page.findPreference(key)) {
                // Clicks every position that holds that preference; an unknown key clicks nothing.
                list.performItemClick(null, i, i);
            }
        }
    }

    private static UnlockPatternActivity gate(Intent unlock) {
        return Robolectric.buildActivity(UnlockPatternActivity.class, unlock).setup().get();
    }

    @Test
    public void aNewPatternIsSavedAndThenUnlocksTheSecuritySettings() {
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        // A plain activity is the caller, so the request code it passes can be read back from its
        // shadow.
        ChooseLockPattern.startChooseLockActivity(settings, 1102);
        ShadowActivity.IntentForResult choose = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(1102, choose.requestCode);
        ChooseLockPattern chooser = Robolectric.buildActivity(ChooseLockPattern.class, choose.intent)
                .setup().get();

        // Three dots are rejected as too short, and the message text says so.
        draw(chooser, 0, 1, 2);
        assertEquals(chooser.getString(R.string.lockpattern_too_short),
                ((TextView) chooser.findViewById(R.id.messageText)).getText().toString());
        // The pattern is drawn twice, once to enter it and once to confirm it, before the chooser
        // returns OK and stores it.
        draw(chooser, 0, 4, 8, 5);
        draw(chooser, 0, 4, 8, 5);
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        assertEquals("1596", SettingData.getCommonChangeUnlockPattern(settings));

        // The unlock call takes a fragment as its caller, so one is attached to the activity
        // first.
        SettingPreFragment row = new SettingPreFragment();
        settings.getFragmentManager().beginTransaction().add(row, "row").commitNow();
        UnlockPatternActivity.startUnlockActivity(settings, row);
        Intent unlock = shadowOf(settings).getNextStartedActivity();
        UnlockPatternActivity gate = gate(unlock);
        // The stored pattern opens the gate, which finishes with OK.
        draw(gate, 0, 4, 8, 5);
        assertTrue(gate.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(gate).getResultCode());
    }

    @Test
    public void aWrongPatternClosesTheGate() {
        // 1235 is dots 0, 1, 2, 4. The drawn 0, 1, 2, 5 would be 1236, so it does not match.
        SettingData.setCommonChangeUnlockPattern(RuntimeEnvironment.getApplication(), "1235");
        Launcher launcher = TestApps.startLauncher();
        UnlockPatternActivity.startUnlockActivity(launcher);
        Intent unlock = shadowOf(launcher).getNextStartedActivity();
        UnlockPatternActivity gate = gate(unlock);

        draw(gate, 0, 1, 2, 5);
        assertTrue(gate.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(gate).getResultCode());
        assertEquals(gate.getString(R.string.unlock_false_toast), ShadowToast.getTextOfLatestToast());
        // A cancelled result leads the launcher to start nothing further.
        shadowOf(launcher).receiveResult(unlock, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(launcher).getNextStartedActivity());
    }

    @Test
    public void aHiddenAppLeavesTheDrawerAndShowsBehindThePattern() {
        TestApps.install("com.example.zeta", "Zeta", null);
        TestApps.install("com.example.alpha", "Alpha", null);
        SettingData.setCommonChangeUnlockPattern(RuntimeEnvironment.getApplication(), "1235");
        Launcher launcher = TestApps.startLauncher();
        Activity security = Robolectric.buildActivity(CommonSecurityAndPrivacyPrefActivity.class)
                .setup().get();

        clickRow(security, "pref_common_hide_apps");
        ShadowActivity.IntentForResult pick = shadowOf(security).getNextStartedActivityForResult();
        // The hide-apps row starts the app picker for a result.
        assertEquals(68, pick.requestCode);
        SelectAppsActivity select = Robolectric.buildActivity(SelectAppsActivity.class, pick.intent)
                .setup().get();
        ListView apps = select.findViewById(R.id.select_apps_list);
        // Position 1 in the picker is Zeta, the app the hidden grid shows later; the drawer keeps
        // Alpha and the launcher's own entry.
        apps.performItemClick(null, 1, 1);
        select.findViewById(R.id.select_apps_done).performClick();
        shadowOf(security).receiveResult(pick.intent, shadowOf(select).getResultCode(),
                shadowOf(select).getResultIntent());
        TestApps.idle();
        assertEquals(List.of("Alpha", "P Launcher"),
                DrawerTest.labels(DrawerTest.openDrawer(launcher), 0));

        UnlockPatternActivity.startUnlockActivity(launcher);
        Intent unlock = shadowOf(launcher).getNextStartedActivity();
        UnlockPatternActivity gate = gate(unlock);
        // Dots 0, 1, 2, 4 give 1235, the stored pattern, so the gate returns OK and the launcher
        // then opens the hidden apps.
        draw(gate, 0, 1, 2, 4);
        shadowOf(launcher).receiveResult(unlock, shadowOf(gate).getResultCode(), null);
        Intent shown = shadowOf(launcher).getNextStartedActivity();
        HideAppsShowActivity hidden = Robolectric.buildActivity(HideAppsShowActivity.class, shown)
                .setup().get();
        GridView grid = hidden.findViewById(R.id.hide_apps_grid);
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("Zeta", ((AppInfo) grid.getAdapter().getItem(0)).title.toString());
    }

    @Test
    public void theHiddenAppsGestureWithoutTheLockOpensThemAndTheDesktopComesBack() {
        // No pattern is set in this test, so the gesture opens the hidden apps without a gate.
        SettingData.setGestureAction(RuntimeEnvironment.getApplication(), "pref_gesture_swipe_up", "1");
        ActivityController<Launcher> home = Robolectric.buildActivity(Launcher.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup();
        GestureActionUtil.startGestureAction(3, home.get());
        assertEquals(HideAppsShowActivity.class.getName(),
                shadowOf(home.get()).getNextStartedActivity().getComponent().getClassName());

        // Pausing and resuming the launcher, as returning from that screen does, has to leave the
        // drag layer visible.
        home.pause().resume();
        assertEquals(View.VISIBLE, home.get().getDragLayer().getVisibility());
    }
}
