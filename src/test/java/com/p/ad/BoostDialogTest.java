/*
 * Drives the desktop boost shortcut under Robolectric with one cached background process reported,
 * then builds the dialog activity the shortcut starts and checks what it shows to an unpaid user
 * and to a paid one. Each test runs boost first, hands the ad next, and only then sets up
 * ClearAdDialogActivity from the recorded intent. The After method clears the ad and refreshes the
 * loader, so no ad carries into the next test.
 */
package com.p.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.facebook.ads.ab;
import com.facebook.ads.ak;
import com.facebook.ads.as;
import com.lib.facebookad.FacebookAdLoader;
import com.p.ad.billing.PrimeUtils;
import com.p.launcher.Launcher;
import com.p.launcher.LauncherModel;
import com.welrovan.plauncher.R;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class BoostDialogTest {

    /** Taps the desktop's boost shortcut and returns the dialog it starts. */
    private static Intent boost() throws InterruptedException {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        // Both loopers are drained so the worker thread's load and the main thread's binding
        // finish before the workspace is searched for the shortcut.
        shadowOf(LauncherModel.getWorkerLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                "com.example.heavy", 1234, new String[] {"com.example.heavy"});
        // The process is marked cached so the boost has one package to kill. The assertion below
        // reads the package the shadow ActivityManager last saw passed to killBackgroundProcesses.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        ActivityManager manager = (ActivityManager) launcher.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(manager).setProcesses(Collections.singletonList(process));

        ArrayList<View> shortcut = new ArrayList<>();
        launcher.findViewById(R.id.workspace).findViewsWithText(shortcut,
                launcher.getString(R.string.desktop_shortcut_boost), View.FIND_VIEWS_WITH_TEXT);
        // The first matching view is tapped. If no view carries the shortcut's text, get(0) throws
        // IndexOutOfBoundsException.
        shortcut.get(0).performClick();
        ShadowActivity shadow = shadowOf(launcher);
        // Polls up to 200 times, sleeping 10 ms and draining the main looper each round, so work
        // posted back later can record the dialog's start. After about 2 s the loop gives up and
        // the assertions decide.
        for (int i = 0; i < 200 && shadow.peekNextStartedActivity() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("com.example.heavy", shadowOf(manager).getBackgroundPackage());
        // Unlike the peek in the loop, this call consumes the recorded intent, which the caller
        // builds the dialog from.
        return shadow.getNextStartedActivity();
    }

    @Test
    public void boostShowsTheChargingPopupWithRingMessageAndTheHandedAd() throws Exception {
        Intent dialog = boost();
        handAd();
        ClearAdDialogActivity activity = Robolectric.buildActivity(ClearAdDialogActivity.class, dialog).setup().get();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.clear_circle_icon).getVisibility());
        assertEquals(activity.getString(R.string.cleaner_widget_toast_have_nothing_to_release),
                ((TextView) activity.findViewById(R.id.clean_circle_message)).getText().toString());
        TextView title = (TextView) activity.findViewById(R.id.fb_ad_title);
        assertNotNull("the ad slot shows the handed ad", title);
        assertEquals("Stand-in ad", title.getText().toString());
        // Mode 0 is MODE_PRIVATE. The dialog is expected to have written its show time into this
        // preferences file.
        assertTrue(activity.getSharedPreferences("charging_version_name", 0).contains("last_show_charging_time"));
    }

    @Test
    public void primeUserGetsNoAd() throws Exception {
        Intent dialog = boost();
        // The prime flag is set before the dialog is built, so the dialog finishes during setup
        // and inflates no ad view, even with an ad handed.
        PrimeUtils.setPrimeUser(RuntimeEnvironment.getApplication(), true);
        handAd();
        ClearAdDialogActivity activity = Robolectric.buildActivity(ClearAdDialogActivity.class, dialog).setup().get();

        assertTrue(activity.isFinishing());
        assertNull(activity.findViewById(R.id.fb_ad_title));
    }

    /** The ad that no load took, or that the shared cache holds, goes: later tests start without it. */
    @After
    public void dropHandedAd() {
        new as(RuntimeEnvironment.getApplication(), "left", 1).a(ak.e);
        FacebookAdLoader.getInstance(RuntimeEnvironment.getApplication()).refresh();
    }

    private static void handAd() {
        as.hand(new ab("Stand-in ad", "An ad handed to the stand-in", "Install", null, null));
    }
}
