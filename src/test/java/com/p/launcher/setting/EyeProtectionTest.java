/*
 * Drives the eye-protection screen as a user would and checks the tinted overlay windows it adds
 * to the window manager. Each test opens the screen through its intent action, clicks rows and
 * moves the strength bar, then reads back the alpha of every overlay-type window. The timing test
 * also inspects and fires the alarm that the screen schedules for the start of its window.
 * ColorViewManager's static instance is cleared before each test so that no overlay state carries
 * over from an earlier test.
 */
package com.p.launcher.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import com.p.launcher.setting.data.SettingData;
import com.welrovan.plauncher.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class EyeProtectionTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void overlayAllowed() {
        // Resetting the shared static instance makes each test begin without an overlay view from
        // a previous test in the same process.
        ColorViewManager.mInstance = null;
        // Makes Settings.canDrawOverlays report true for the screen under test.
        ShadowSettings.setCanDrawOverlays(true);
    }

    /** The screen as the sidebar's eye-protection tool opens it: by its action. */
    private EyeProtectionActivity open() {
        Intent action = new Intent("com.sidebar.launcher.setting.EyeProtectionActivity");
        // Checks that the manifest maps this action to the activity, so a renamed or dropped
        // intent filter fails here rather than only from the sidebar.
        assertEquals(EyeProtectionActivity.class.getName(),
                app.getPackageManager().resolveActivity(action, 0).activityInfo.name);
        return Robolectric.buildActivity(EyeProtectionActivity.class, action).setup().get();
    }

    private static void click(EyeProtectionActivity eye, int row) {
        // Each row is an included layout whose clickable part is its eye_content child, so the
        // click goes there and not to the row's root.
        eye.findViewById(row).findViewById(R.id.eye_content).performClick();
    }

    private static void pickTime(EyeProtectionActivity eye, int row, int hour) {
        click(eye, row);
        // The row click is expected to show the time picker at once; the cast fails if the latest
        // dialog is of another kind.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The minute is always 0, so every picked time falls on the hour, which the alarm check in
        // the timing test relies on.
        picker.updateTime(hour, 0);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The overlay windows shown, by their tint's alpha. */
    private List<Integer> overlays() {
        // Robolectric's window manager shadow keeps each view added to it, so the overlay can be
        // found without a reference from the activity.
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        List<Integer> alphas = new ArrayList<>();
        for (View view : windows.getViews()) {
            // Only overlay-type windows are counted; the activity's own window and any dialog
            // windows are skipped.
            if (((WindowManager.LayoutParams) view.getLayoutParams()).type
                    == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY) {
                // The overlay's background alpha is the strength, so after the bar is set to 150
                // the list reads [150].
                alphas.add(view.getBackground().getAlpha());
            }
        }
        return alphas;
    }

    @Test
    public void turningItOnAddsTheOverlayWithTheChosenStrengthAndOffRemovesIt() {
        EyeProtectionActivity eye = open();
        assertEquals(eye.getString(R.string.eye_protection_title), ((TextView) eye.findViewById(
                R.id.eye_protection_switch).findViewById(R.id.eye_title)).getText().toString());
        ((SeekBar) eye.findViewById(R.id.eye_protection_strength)).setProgress(150);
        click(eye, R.id.eye_protection_switch);
        assertEquals(List.of(150), overlays());

        ((SeekBar) eye.findViewById(R.id.eye_protection_strength)).setProgress(180);
        // Moving the bar while protection is on changes the existing overlay instead of adding a
        // second one, so the list stays one element long.
        assertEquals(List.of(180), overlays());

        click(eye, R.id.eye_protection_switch);
        assertEquals(List.of(), overlays());
    }

    @Test
    public void withTimingTheOverlayWaitsForTheWindowAndItsEdgeBringsIt() {
        // The hour is read first so that the window set below lies ahead of now: at 22h it is 23h
        // to 0h, and at 23h the %24 gives 0h to 1h.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        EyeProtectionActivity eye = open();
        click(eye, R.id.eye_protection_switch);
        click(eye, R.id.eye_protection_timing);
        pickTime(eye, R.id.eye_protection_start, (hour + 1) % 24);
        pickTime(eye, R.id.eye_protection_end, (hour + 2) % 24);
        // With timing on and the window still ahead, no overlay shows even though the switch is
        // on.
        assertEquals(List.of(), overlays());

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm edge = alarms.peekNextScheduledAlarm();
        // The expected trigger is the next whole hour: at 14:37:05.120 this gives 15:00:00.000,
        // the start picked above.
        Calendar start = Calendar.getInstance();
        start.add(Calendar.HOUR_OF_DAY, 1);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        assertEquals(start.getTimeInMillis(), edge.triggerAtTime);

        // The window now holds the present time: the edge's alarm brings the overlay.
        SettingData.setStartTime(app, hour + ":00");
        // Moving the start to the top of the current hour puts the present time inside the window
        // when the alarm fires.
        alarms.fireAlarm(edge);
        // The fired alarm's work is posted to the main looper; idling runs it before the windows
        // are read.
        ShadowLooper.idleMainLooper();
        // The overlay comes up with alpha 128, since this test never moves the strength bar.
        assertEquals(List.of(128), overlays());
    }
}
