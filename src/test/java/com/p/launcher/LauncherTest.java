/*
 * Covers the launcher's first start: the terms screen that hides the workspace, its button that
 * starts the setup wizard for a result, the wizard's pages, and the way back to the desktop by
 * finishing or skipping. Tests that need the terms build the Launcher directly from a HOME intent,
 * while homeIntentShowsTheDesktop uses TestApps.startLauncher. tapGo taps the terms button with
 * real touch events and returns the intent it started.
 */
package com.p.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;

import com.p.launcher.welcomeguide.QuickSettingActivity;
import com.welrovan.plauncher.R;
import com.welrovan.theme.IconPackLoader;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void homeIntentShowsTheDesktop() {
        Launcher launcher = TestApps.startLauncher();

        assertTrue(RuntimeEnvironment.getApplication() instanceof LauncherApplication);
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.workspace).getVisibility());
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.hotseat).getVisibility());
    }

    @Test
    public void firstStartShowsTheTermsAndItsButtonStartsTheWizard() {
        // Built straight from a HOME intent, a first start shows the terms and keeps the workspace
        // gone.
        Launcher launcher = Robolectric.buildActivity(Launcher.class, home()).setup().get();
        assertTrue(launcher.findViewById(R.id.terms_go).isShown());
        assertEquals(View.GONE, launcher.findViewById(R.id.workspace).getVisibility());

        Intent wizard = tapGo(launcher);
        assertEquals(QuickSettingActivity.class.getName(), wizard.getComponent().getClassName());
        // A second launcher has no terms view, so tapping the button recorded that the terms were
        // seen.
        Launcher later = Robolectric.buildActivity(Launcher.class, home()).setup().get();
        assertNull(later.findViewById(R.id.terms_go));
    }

    @Test
    public void wizardsThemePageAppliesTheRoundIconsAndItsEndShowsTheDesktop() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class, home()).setup().get();
        ActivityController<QuickSettingActivity> wizard =
                Robolectric.buildActivity(QuickSettingActivity.class, tapGo(launcher)).setup();
        QuickSettingActivity activity = wizard.get();
        // The first click leaves the opening page, and the choice box on the page it reaches is
        // then ticked.
        activity.findViewById(R.id.right_btn).performClick();
        ShadowLooper.idleMainLooper();
        ((CheckBox) activity.findViewById(R.id.quick_setting_choice)).setChecked(true);
        // Six more clicks take the wizard through pages 2 to 7, with an idle after each so that
        // page changes posted to the main looper run.
        for (int page = 2; page <= 7; page++) {
            activity.findViewById(R.id.right_btn).performClick();
            ShadowLooper.idleMainLooper();
        }
        // Ticking the choice set the round icon theme.
        assertEquals("com.oro.launcher.o.round", IconPackLoader.getThemePackageName(activity));

        // Tearing the wizard down and idling lets the waiting launcher show its desktop without
        // the terms.
        wizard.pause().stop().destroy();
        ShadowLooper.idleMainLooper();
        assertNull(launcher.findViewById(R.id.terms_go));
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.workspace).getVisibility());
    }

    @Test
    public void skipReturnsToTheDesktop() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class, home()).setup().get();
        Intent started = tapGo(launcher);
        QuickSettingActivity wizard = Robolectric.buildActivity(QuickSettingActivity.class, started).setup().get();
        wizard.findViewById(R.id.left_btn).performClick();

        Intent desktop = shadowOf(wizard).getNextStartedActivity();
        assertEquals(Launcher.class.getName(), desktop.getComponent().getClassName());
        // Feeds the wizard's result to the launcher's request, which brings the workspace back.
        shadowOf(launcher).receiveResult(started, shadowOf(wizard).getResultCode(), null);
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.workspace).getVisibility());
    }

    /** Taps the terms view's button as a finger does; it answers once its ripple has run. */
    private static Intent tapGo(Launcher launcher) {
        View go = launcher.findViewById(R.id.terms_go);
        long now = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at the same point make a tap. The button's click waits for
        // its ripple, so the main looper is advanced one second before the started intent is read.
        go.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        go.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return shadowOf(launcher).getNextStartedActivityForResult().intent;
    }

    private static Intent home() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
    }
}
