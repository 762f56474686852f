/*
 * Exercises the launcher's settings end to end under Robolectric: the preference pages inside
 * SettingsActivity, the separate appearance activities, and the launcher views they change. The
 * tap and choose helpers click rows and list-dialog entries by their visible text, as a user
 * would, and drain the main looper after each click so posted work completes. Tests seed or read
 * the default SharedPreferences, then start a fresh launcher through TestApps and check the
 * hotseat, the drawer pages or the model's icons. Intents the screens start are read back from the
 * shadows, and the test builds the target activity itself where it must go on.
 */
package com.p.launcher.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.p.ad.billing.PrimeUtils;
import com.p.launcher.AppInfo;
import com.p.launcher.BubbleTextView;
import com.p.launcher.CellLayout;
import com.p.launcher.Launcher;
import com.p.launcher.LauncherAppState;
import com.p.launcher.TestApps;
import com.p.launcher.allapps.horizontal.AppsCustomizePagedView;
import com.p.launcher.gesture.AppChooserActivity;
import com.p.launcher.gesture.GestureActionUtil;
import com.p.launcher.locker.ChooseLockPattern;
import com.p.launcher.setting.dock.DockBgSettingActivity;
import com.p.launcher.setting.dock.DockShapeDrawable;
import com.p.launcher.setting.fragment.DrawerPreFragment;
import com.p.launcher.setting.fragment.LauncherSettingFragment;
import com.p.launcher.setting.pref.CommonSecurityAndPrivacyPrefActivity;
import com.rey.material.widget.Switch;
import com.welrovan.plauncher.R;
import com.welrovan.theme.store.KKStoreTabHostActivity;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * All settings checked here live in the app's default preferences. The tests both seed and
     * read them there.
     */
    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private static SettingsActivity openSettings() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Drains work posted during setup so that page() finds the first page in place.
        shadowOf(Looper.getMainLooper()).idle();
        return settings;
    }

    private static PreferenceFragment page(Activity settings) {
        // Returns whichever preference page currently fills the container. After tap opens a
        // subpage, this returns the new page, so callers must call it again rather than keep an
        // old reference.
        return (PreferenceFragment) settings.getFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Taps the row of the settings' current page that has the title, as a user does. */
    private static void tap(Activity settings, String title) {
        ListView list = (ListView) page(settings).getView().findViewById(android.R.id.list);
        // Rows are matched by title. String.valueOf turns a null title into "null", so untitled
        // rows never match.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof Preference && title.equals(String.valueOf(((Preference) item).getTitle()))) {
                // performItemClick wants the on-screen child, so the adapter index is shifted by
                // the first visible position. For example, row 12 with row 10 first visible is
                // child 2.
                list.performItemClick(list.getChildAt(i - list.getFirstVisiblePosition()), i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // The error names the missing title, so a renamed row shows up by name instead of as a
        // later null.
        throw new AssertionError("no row " + title);
    }

    /** Picks the entry in the list dialog that is open. */
    private static void choose(String entry) {
        // Only the most recent AlertDialog is searched, so choose must come right after the tap
        // that opened the list. The child index is not shifted, so this relies on the list not
        // being scrolled.
        ListView list = ShadowAlertDialog.getLatestAlertDialog().getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (entry.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                list.performItemClick(list.getChildAt(i), i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no entry " + entry);
    }

    @Test
    public void settingsOpenFromTheLauncherAndShowTheirPagesInPlace() {
        // The swipe-up preference is seeded before the launcher starts. Action 3 is the one the
        // gesture test below also uses for swipe up; here it must start SettingsActivity.
        prefs().edit().putString("pref_gesture_swipe_up", "4").commit();
        Launcher launcher = TestApps.startLauncher();
        GestureActionUtil.startGestureAction(3, launcher);
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), started.getComponent().getClassName());

        // Building settings from the recorded intent keeps whatever extras the launcher put in it.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, started).setup().get();
        assertTrue(page(settings) instanceof LauncherSettingFragment);
        // This app answers HOME, so the default launcher row is on and names it.
        assertEquals("P Launcher", String.valueOf(page(settings).findPreference("pref_set_default_launcher").getSummary()));
        // Tapping a row swaps the page inside the same activity, so no activity start is recorded,
        // and the toolbar takes the page's title.
        tap(settings, "Drawer");
        assertTrue(page(settings) instanceof DrawerPreFragment);
        assertEquals("Drawer", String.valueOf(((android.support.v7.widget.Toolbar) settings.findViewById(R.id.toolbar)).getTitle()));
    }

    @Test
    public void theDefaultLauncherRowOpensTheHomeChooser() {
        SettingsActivity settings = openSettings();
        tap(settings, "Default launcher");
        // Only the action is checked, since the system home settings screen is not part of the
        // app.
        assertEquals(Settings.ACTION_HOME_SETTINGS, shadowOf(settings).getNextStartedActivity().getAction());
    }

    @Test
    public void thePrimeRowAndTheRecentAppsSectionAskAnUnpaidUserToUpgrade() {
        SettingsActivity settings = openSettings();
        // No prime flag is set in this test, so the Prime row answers with an upgrade dialog and
        // changes nothing.
        tap(settings, "Prime");
        assertEquals("Upgrade to prime to use this setting.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // Clearing the recorded dialogs means the next assertion can only see a dialog opened by
        // the taps that follow.
        ShadowDialog.reset();
        tap(settings, "Drawer");
        tap(settings, "Recent apps section");
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // The default of false means only a stored true passes. The refused tap left the value as
        // it was.
        assertTrue(prefs().getBoolean("ui_drawer_recent", false));
        // Sliding the row's switch is refused too, and the switch slides back.
        Switch slider = (Switch) page(settings).getView().findViewById(android.R.id.checkbox);
        slider.toggle();
        assertTrue(slider.isChecked());
        assertTrue(prefs().getBoolean("ui_drawer_recent", false));
        // Only a paid user changes it.
        PrimeUtils.setPrimeUser(settings, true);
        tap(settings, "Recent apps section");
        // A default of true makes a missing key fail, so this proves false was actually stored.
        assertFalse(prefs().getBoolean("ui_drawer_recent", true));
    }

    @Test
    public void theSecurityRowAsksForAPatternThenOpensTheSecurityPage() {
        SettingsActivity settings = openSettings();
        tap(settings, "Security and privacy");
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(ChooseLockPattern.class.getName(), chooser.getComponent().getClassName());

        // The pattern chooser answers the activity, which hands the result to its page.
        shadowOf(settings).receiveResult(chooser, Activity.RESULT_OK, null);
        // RESULT_OK with null data is enough for the page to open the security page.
        assertEquals(CommonSecurityAndPrivacyPrefActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theIconLayoutsChangeTheDockAndTheDrawerIcons() {
        // Installing an app that answers ACTION_DIAL gives the hotseat's first cell an app icon
        // whose bounds can be measured.
        TestApps.install("com.example.dialer", "Dialer", Intent.ACTION_DIAL);
        ActivityController<IconLayoutActivity> desktop = Robolectric.buildActivity(IconLayoutActivity.class,
                new Intent().putExtra("AppearanceType", "desktop")).setup();
        // 50 is a scale of 1.2.
        ((SeekBar) desktop.get().findViewById(R.id.scale_seekbar)).setProgress(50);
        // The activity goes through pause, stop and destroy, the lifecycle in which the test
        // expects its choice to be saved, before the next activity or the launcher reads it.
        desktop.pause().stop().destroy();
        ActivityController<IconLayoutActivity> drawer = Robolectric.buildActivity(IconLayoutActivity.class,
                new Intent().putExtra("AppearanceType", "drawer")).setup();
        ((com.rey.material.widget.Switch) drawer.get().findViewById(R.id.label_visible)).setChecked(true);
        drawer.pause().stop().destroy();

        Launcher launcher = TestApps.startLauncher();
        int size = LauncherAppState.getInstance(launcher).getInvariantDeviceProfile()
                .getDeviceProfile(launcher).allAppsIconSizePx;
        TextView dialer = (TextView) ((ViewGroup) launcher.findViewById(R.id.hotseat)).getChildAt(0);
        // With a base size of 48 px, for example, the dock icon is round(48 × 1.2) = round(57.6) =
        // 58 px wide.
        assertEquals(Math.round(size * 1.2f), dialer.getCompoundDrawables()[1].getBounds().width());
        launcher.showAppsView(false, true, false);
        shadowOf(Looper.getMainLooper()).idle();
        BubbleTextView app = (BubbleTextView) ((CellLayout) ((AppsCustomizePagedView) launcher
                .findViewById(R.id.apps_customize_pane_content)).getPageAt(0)).getChildAt(0, 0);
        // Turning labels on means drawer label text is drawn in a visible color, not transparent.
        assertNotEquals(Color.TRANSPARENT, app.getCurrentTextColor());
        // The drawer icon is expected at 0.9 of the same base size, independent of the desktop's
        // 1.2. With 48 px that is round(43.2) = 43.
        assertEquals(Math.round(size * 0.9f), app.getCompoundDrawables()[1].getBounds().width());
    }

    @Test
    public void theSearchBarStyleIsSavedAndToldToTheSearchBar() {
        ActivityController<SearchStyleActivity> style = Robolectric.buildActivity(SearchStyleActivity.class).setup();
        ((RadioButton) style.get().findViewById(R.id.search_round_bg)).setChecked(true);
        ((RadioButton) style.get().findViewById(R.id.search_logo)).setChecked(true);
        // Pausing is the step after which the test expects both choices stored and the broadcast
        // sent.
        style.pause();

        // The round background and the logo buttons are expected to store 1 and 6. A default of -1
        // makes a missing key fail.
        assertEquals(1, prefs().getInt("ui_desktop_search_bar_background", -1));
        assertEquals(6, prefs().getInt("ui_desktop_search_bar_logo", -1));
        // get(0) takes the first broadcast sent in this test, so any earlier broadcast would be
        // read in its place.
        Intent told = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("search_style_action", told.getAction());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theDockBackgroundChosenShowsOnTheDock() {
        ActivityController<DockBgSettingActivity> dock = Robolectric.buildActivity(DockBgSettingActivity.class).setup();
        dock.get().findViewById(R.id.dock_bg_enable).performClick();
        dock.get().findViewById(R.id.shape_round).performClick();
        ((SeekBar) dock.get().findViewById(R.id.dock_alpha_seekBar)).setProgress(0);
        dock.pause().stop();

        View hotseat = TestApps.startLauncher().findViewById(R.id.hotseat);
        assertTrue(hotseat.getBackground() instanceof DockShapeDrawable);
        // The background is drawn into a bitmap the hotseat's size. The test's NATIVE graphics
        // mode makes those pixels real for the checks below.
        Bitmap shown = Bitmap.createBitmap(hotseat.getWidth(), hotseat.getHeight(), Bitmap.Config.ARGB_8888);
        hotseat.getBackground().setBounds(0, 0, shown.getWidth(), shown.getHeight());
        hotseat.getBackground().draw(new Canvas(shown));
        // Opaque black in the middle, clear in the corners of the round shape.
        assertEquals(Color.BLACK, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
        // Pixel (1,1) lies in the corner outside the round shape, so alpha 0 there shows the round
        // shape was used.
        assertEquals(0, Color.alpha(shown.getPixel(1, 1)));
    }

    @Test
    public void theStoredDockColorPickedAgainAfterAnotherIsTheOneSaved() {
        // Blue is stored first. The picker's hex field shows it as FF0000FF, which is how the
        // field is found below.
        prefs().edit().putInt("ui_dock_background_color", Color.BLUE).commit();
        ActivityController<DockBgSettingActivity> dock = Robolectric.buildActivity(DockBgSettingActivity.class).setup();
        dock.get().findViewById(R.id.dock_bg_enable).performClick();
        // Red typed over the stored blue, then the picker again, which starts at the stored blue.
        dock.get().findViewById(R.id.dock_color_icon).performClick();
        android.support.v7.app.AlertDialog picker = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        ArrayList<View> hex = new ArrayList<>();
        picker.getWindow().getDecorView().findViewsWithText(hex, "FF0000FF", View.FIND_VIEWS_WITH_TEXT);
        ((TextView) hex.get(0)).setText("FFFF0000");
        // Confirming here takes the red typed over the blue.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The picker reopens at the stored blue and is confirmed unedited. Blue, the last choice,
        // is what pausing saves, even though red was confirmed in between.
        dock.get().findViewById(R.id.dock_color_icon).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        dock.pause().stop();

        assertEquals(Color.BLUE, prefs().getInt("ui_dock_background_color", 0));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theDrawerPageSetsTheDrawersGridBackgroundAndStyle() {
        SettingsActivity settings = openSettings();
        tap(settings, "Drawer");
        tap(settings, "Drawer grid");
        choose("4 rows, 4 columns");
        tap(settings, "Drawer background");
        choose("Light");
        // Before the style is changed, its summary shows the current Horizontal style.
        assertEquals("Horizontal", String.valueOf(page(settings).findPreference("ui_drawer_style").getSummary()));
        tap(settings, "Drawer style");
        choose("Vertical");
        // Choosing Vertical disables the portrait grid row. The 4 columns chosen earlier still
        // show in the drawer below.
        assertFalse(page(settings).findPreference("ui_drawer_portrait_grid").isEnabled());

        Launcher launcher = TestApps.startLauncher();
        launcher.showAppsView(false, true, false);
        shadowOf(Looper.getMainLooper()).idle();
        CellLayout page = (CellLayout) ((AppsCustomizePagedView) launcher
                .findViewById(R.id.apps_customize_pane_content)).getPageAt(0);
        assertEquals(4, page.getCountX());
        // The Light background is expected as an opaque 0xFFF2F2F2 ColorDrawable. Any other
        // drawable fails the cast with ClassCastException.
        assertEquals(0xFFF2F2F2, ((android.graphics.drawable.ColorDrawable) launcher.getAppsView().getBackground()).getColor());
    }

    @Test
    public void aGestureRowSavesTheAppChosenAndTheGestureOpensIt() {
        // Installing Zeta gives the app chooser an entry with a known name.
        ComponentName zeta = TestApps.install("com.example.zeta", "Zeta", null);
        SettingsActivity settings = openSettings();
        tap(settings, "Gestures");
        tap(settings, "Swipe up");
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        AppChooserActivity choose = Robolectric.buildActivity(AppChooserActivity.class, chooser).setup().get();
        ListView list = (ListView) choose.findViewById(R.id.list);
        list.performItemClick(null, 7, 7);
        // Zeta is found by the string form of each adapter item and clicked by position with no
        // view, so its sort order does not matter.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if ("Zeta".equals(String.valueOf(list.getAdapter().getItem(i)))) {
                list.performItemClick(null, i, i);
            }
        }
        // Choosing an app is expected to finish the chooser.
        assertTrue(choose.isFinishing());

        // Calling onResume directly makes the page refresh its summaries from preferences without
        // recreating the activity.
        page(settings).onResume();
        assertEquals("Zeta", String.valueOf(page(settings).findPreference("pref_gesture_swipe_up").getSummary()));
        Launcher launcher = TestApps.startLauncher();
        GestureActionUtil.startGestureAction(3, launcher);
        // The same gesture action that opened settings in the first test now starts Zeta's
        // component.
        assertEquals(zeta, shadowOf(launcher).getNextStartedActivity().getComponent());
    }

    @Test
    public void theIconThemeRowOpensTheThemeStore() {
        SettingsActivity settings = openSettings();
        tap(settings, "Theme");
        tap(settings, "Icon theme");
        // The store is started through the application context, so its intent is read from the
        // application's shadow, not from settings.
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(KKStoreTabHostActivity.class.getName(), store.getComponent().getClassName());
        // A default of true makes a missing extra fail.
        assertFalse(store.getBooleanExtra("show_dialog_key", true));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theIconShapeChosenRedrawsTheAppIcons() {
        ComponentName notes = TestApps.install("com.example.notes", "Notes", null);
        TestApps.startLauncher();
        // Before any shape is chosen, the top-middle pixel of the icon is not white.
        assertNotEquals(Color.WHITE, iconOf(notes).getPixel(iconOf(notes).getWidth() / 2, 2));

        tap(openSettings(), "Icon shape");
        choose("Square");
        // Idling lets the model rebuild the icons with the new shape before iconOf reads them.
        TestApps.idle();
        // Square: a white square around the shrunk icon, clear only in the rounded corners.
        Bitmap square = iconOf(notes);
        assertEquals(Color.WHITE, square.getPixel(square.getWidth() / 2, 2));
        assertEquals(0, Color.alpha(square.getPixel(0, 0)));
    }

    private static Bitmap iconOf(ComponentName cn) {
        // Reads the model's loaded app list directly, so the bitmap checked is the one the model
        // holds.
        for (AppInfo app : LauncherAppState.getInstance(RuntimeEnvironment.getApplication()).getModel().mBgAllAppsList.data) {
            if (app.componentName.equals(cn)) {
                return app.iconBitmap;
            }
        }
        throw new AssertionError(cn + " not loaded");
    }

    @Test
    public void helpPagesLoadTheirBundledPages() throws Exception {
        // Each select code pairs by index with the page name at the same index.
        int[] selects = {201, 202, 205, 206};
        String[] pages = {"help", "about", "privacy", "terms"};
        for (int i = 0; i < selects.length; i++) {
            Intent intent = new Intent().putExtra("switch_webview_select", selects[i]);
            HelpActivity help = Robolectric.buildActivity(HelpActivity.class, intent).setup().get();
            WebView webView = help.findViewById(R.id.webview);
            String url = shadowOf(webView).getLastLoadedUrl();
            assertEquals("file:///android_asset/" + pages[i] + ".html", url);
            // The asset itself is opened to show the bundled page exists, not just that its URL
            // was loaded.
            try (InputStream page = help.getAssets().open(pages[i] + ".html")) {
                // The "\\A" delimiter makes Scanner return the whole stream as one token. An empty
                // asset would throw NoSuchElementException.
                assertTrue(new Scanner(page).useDelimiter("\\A").next().contains("<body>"));
            }
        }
    }
}
