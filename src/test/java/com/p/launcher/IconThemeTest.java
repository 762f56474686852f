/*
 * Checks the icons and labels that the launcher's model produces under the default theme, under a
 * built-in shape theme chosen through preferences, and under a theme switched by broadcast. Each
 * test installs apps with TestApps, starts the launcher and reads pixels from the bitmaps held in
 * AppInfo objects. It takes them either from the dock's view tags or from the model's all-apps
 * list through appOf.
 */
package com.p.launcher;

import static org.junit.Assert.assertEquals;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrovan.plauncher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IconThemeTest {
    /**
     * The colour at the centre of the phone icon in both the default and the square theme.
     */
    private static final int PHONE_GREEN = Color.parseColor("#43A047");

    @Test
    public void installedAppsGetLabelsAndTheDialerItsThemedIcon() {
        TestApps.install("com.example.dialer", "Dialer", Intent.ACTION_DIAL);
        ComponentName notes = TestApps.install("com.example.notes", "Notes", null);
        Launcher launcher = TestApps.startLauncher();

        TextView dock = (TextView) ((ViewGroup) launcher.findViewById(R.id.hotseat)).getChildAt(0);
        assertEquals("Dialer", dock.getText().toString());
        // The default theme's phone icon: a green circle, clear in its corners.
        Bitmap icon = ((AppInfo) dock.getTag()).iconBitmap;
        assertEquals(PHONE_GREEN, icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2));
        // Corner pixel (0, 0) has alpha 0 because the circle does not reach the corners.
        assertEquals(0, Color.alpha(icon.getPixel(0, 0)));
        assertEquals("Notes", appOf(notes).title);
    }

    @Test
    public void aBuiltInShapeThemeDrawsTheIconOnItsShape() {
        ComponentName notes = TestApps.install("com.example.notes", "Notes", null);
        // Written before the launcher starts, so the first load already uses the round theme.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("pref_theme_package_name", "com.oro.launcher.o.round").commit();
        TestApps.startLauncher();

        // Round: a white circle around the shrunk icon, clear in the corners.
        Bitmap round = appOf(notes).iconBitmap;
        // Centred and two pixels below the top edge, this pixel lies on the white circle's rim.
        assertEquals(Color.WHITE, round.getPixel(round.getWidth() / 2, 2));
        assertEquals(0, Color.alpha(round.getPixel(0, 0)));
    }

    @Test
    public void theStoresApplyBroadcastSwitchesTheTheme() {
        TestApps.install("com.example.dialer", "Dialer", Intent.ACTION_DIAL);
        Launcher launcher = TestApps.startLauncher();

        // The action is built from the launcher's own package and the intent is limited to that
        // package, so only the launcher receives it.
        launcher.sendBroadcast(new Intent(launcher.getPackageName() + ".ACTION_APPLY_THEME")
                .setPackage(launcher.getPackageName())
                .putExtra("EXTRA_THEME_PKG", "com.oro.launcher.o.square")
                .putExtra("EXTRA_THEME_NAME", "Square"));
        TestApps.idle();

        // The receiver stores the theme in the same preference that the round-theme test writes by
        // hand.
        assertEquals("com.oro.launcher.o.square", PreferenceManager.getDefaultSharedPreferences(launcher)
                .getString("pref_theme_package_name", null));
        TextView dock = (TextView) ((ViewGroup) launcher.findViewById(R.id.hotseat)).getChildAt(0);
        // The square theme's phone icon fills its corners.
        assertEquals(PHONE_GREEN, ((AppInfo) dock.getTag()).iconBitmap.getPixel(0, 0));
    }

    private static AppInfo appOf(ComponentName cn) {
        // Reads the model's background list directly, so no drawer has to be opened; it throws if
        // the app was never loaded.
        for (AppInfo app : LauncherAppState.getInstance(RuntimeEnvironment.getApplication()).getModel().mBgAllAppsList.data) {
            if (app.componentName.equals(cn)) {
                return app;
            }
        }
        throw new AssertionError(cn + " not loaded");
    }
}
