/*
 * Drives a started Launcher's desktop: the search bar, the shortcut icons and the dock, the
 * quick-settings switches, touch gestures on the drag layer, the widget list from a long press,
 * the tutorial overlay and the sidebar. Helpers find views by their visible text, click them and
 * read the class of the next activity Robolectric recorded as started. touch builds multi-pointer
 * MotionEvents from x,y pairs. startPastTutorial clicks away every Cling so that later touches
 * reach the desktop. Some tests start a second Launcher to check that a change was stored rather
 * than held only in the first one's views.
 */
package com.p.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextClock;
import android.widget.TextView;

import com.calvetec.activities.BatteryHomeActivity;
import com.example.search.SearchActivity;
import com.p.ad.WebviewActivity;
import com.p.launcher.desktopguide.Cling;
import com.p.launcher.dragndrop.DragLayer;
import com.p.launcher.setting.SettingsActivity;
import com.p.launcher.slidingmenu.lib.SlidingMenu;
import com.welrovan.plauncher.R;
import com.welrovan.sidebar.SidebarContainerView;
import com.welrovan.theme.store.KKStoreTabHostActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class DesktopTest {

    /** The view that shows the text, under the root. */
    private static View find(View root, String text) {
        ArrayList<View> views = new ArrayList<>();
        root.findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        // Returns only the first match, or null when nothing under root shows the text; tests use
        // the null to check that a panel has closed.
        return views.isEmpty() ? null : views.get(0);
    }

    private static void tap(Launcher launcher, int title) {
        // Throws NullPointerException if the text is not on screen. TestApps.idle then runs any
        // work that the click posted.
        find(launcher.getDragLayer(), launcher.getString(title)).performClick();
        TestApps.idle();
    }

    private static String started(Launcher launcher) {
        // Each call consumes one recorded start, so consecutive calls read successive launches.
        return shadowOf(launcher).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void theSearchBarOpensTheSearchScreenAndTakesTheSavedStyle() {
        Launcher launcher = TestApps.startLauncher();
        launcher.findViewById(R.id.search_g).performClick();
        assertEquals(SearchActivity.class.getName(), started(launcher));

        PreferenceManager.getDefaultSharedPreferences(launcher).edit()
                .putInt("ui_desktop_search_bar_background", 1).commit();
        // The broadcast is limited to the Launcher's own package. It tells the Launcher to reread
        // the style that was just saved, after which the assertions expect search_content shown
        // and search_g_content gone.
        launcher.sendBroadcast(new Intent("search_style_action").setPackage(launcher.getPackageName()));
        TestApps.idle();
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.search_content).getVisibility());
        assertEquals(View.GONE, launcher.findViewById(R.id.search_g_content).getVisibility());
    }

    @Test
    public void theShortcutsOpenWhatTheyNameAndTheDockIsTheDefaultApps() {
        // The app is registered for ACTION_DIAL, and the test expects it in the dock's first slot.
        TestApps.install("com.example.dialer", "Dialer", Intent.ACTION_DIAL);
        Launcher launcher = TestApps.startLauncher();
        tap(launcher, R.string.desktop_shortcut_settings);
        assertEquals(SettingsActivity.class.getName(), started(launcher));
        tap(launcher, R.string.desktop_shortcut_theme);
        assertEquals(KKStoreTabHostActivity.class.getName(), started(launcher));
        tap(launcher, R.string.desktop_shortcut_news);
        assertEquals(WebviewActivity.class.getName(), started(launcher));
        // The tool box opens a panel rather than an activity, so the test checks that the
        // hide-apps entry is now shown.
        tap(launcher, R.string.desktop_shortcut_tool_box);
        assertTrue(find(launcher.getDragLayer(), launcher.getString(R.string.desktop_shortcut_hide_apps)).isShown());

        ViewGroup dock = (ViewGroup) launcher.findViewById(R.id.hotseat);
        assertEquals("Dialer", ((TextView) dock.getChildAt(0)).getText().toString());
        // The dock shows exactly as many children as the application's list of dock icons.
        assertEquals(dock.getChildCount(), ((LauncherApplication) launcher.getApplication()).getDockIcons().size());
    }

    @Test
    public void aSwitchTapChangesItsSettingUnderAChosenFont() {
        // The font preference is saved before start so the switches are built under that font. Its
        // fields are used as they stand.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString("pref_theme_select_font", "sans-serif;BOLD;system;null;null;").commit();
        Launcher launcher = TestApps.startLauncher();
        AudioManager audio = (AudioManager) launcher.getSystemService(Context.AUDIO_SERVICE);
        // The ringer starts at normal, so a single tap of the sound switch is expected to land on
        // vibrate.
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        tap(launcher, R.string.desktop_shortcut_tool_box);
        tap(launcher, R.string.desktop_shortcut_quick_setting);

        ((View) find(launcher.getDragLayer(), launcher.getString(R.string.switch_soundswitch)).getParent()).performClick();
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
        // Ten minutes steps to no timeout and on to ten seconds.
        ContentResolver settings = launcher.getContentResolver();
        Settings.System.putInt(settings, Settings.System.SCREEN_OFF_TIMEOUT, 600000);
        View timeout = (View) find(launcher.getDragLayer(), launcher.getString(R.string.switch_screentimeoutswitch)).getParent();
        // Two clicks are needed to go from the 600000 ms set above to the asserted 10000 ms.
        timeout.performClick();
        timeout.performClick();
        assertEquals(10000, Settings.System.getInt(settings, Settings.System.SCREEN_OFF_TIMEOUT, -1));
        // Locking auto-rotate keeps the screen's present rotation.
        Settings.System.putInt(settings, Settings.System.ACCELEROMETER_ROTATION, 1);
        Settings.System.putInt(settings, Settings.System.USER_ROTATION, Surface.ROTATION_90);
        ((View) find(launcher.getDragLayer(), launcher.getString(R.string.switch_tiltlockswitch)).getParent()).performClick();
        assertEquals(0, Settings.System.getInt(settings, Settings.System.ACCELEROMETER_ROTATION, -1));
        // USER_ROTATION goes from ROTATION_90 to ROTATION_0, which is the display's own rotation
        // under Robolectric.
        assertEquals(Surface.ROTATION_0, Settings.System.getInt(settings, Settings.System.USER_ROTATION, -1));
        // Back closes the quick-settings panel, so find returns null for the sound switch's text.
        launcher.onBackPressed();
        assertNull(find(launcher.getDragLayer(), launcher.getString(R.string.switch_soundswitch)));
    }

    /** Starts the Launcher and taps its tutorial away. */
    private static Launcher startPastTutorial() {
        Launcher launcher = TestApps.startLauncher();
        // The check is repeated after each click because a click can replace one Cling with the
        // next. The loop ends when no Cling is a child of the drag layer.
        while (clingOf(launcher) != null) {
            clingOf(launcher).performClick();
        }
        return launcher;
    }

    private static MotionEvent touch(int action, long time, float... points) {
        // Coordinates come as x,y pairs, so (100, 300, 200, 300) gives two pointers.
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[points.length / 2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[points.length / 2];
        for (int i = 0; i < properties.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            // Each pointer id equals its index, which keeps a finger's identity the same across
            // the events of one gesture.
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = points[2 * i];
            coords[i].y = points[2 * i + 1];
        }
        // Every event has down time 0 and differs only in event time. The trailing arguments are
        // meta state and button state 0, x and y precision 1, then device id, edge flags, source
        // and flags, all 0.
        return MotionEvent.obtain(0, time, action, properties.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void twoFingersUpAndADoubleTapRunTheActionsSavedForThem() {
        Intent shortcut = new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/"));
        // The double tap's saved value "4" is expected to open SettingsActivity. The two-finger-up
        // value "8" is expected to start the intent saved under the shortcut key.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("pref_gesture_desktop_double_tap", "4")
                .putString("pref_gesture_two_fingers_up", "8")
                .putString("pref_gesture_two_fingers_up_shortcut_intent", shortcut.toUri(0)).commit();
        Launcher launcher = startPastTutorial();
        DragLayer layer = launcher.getDragLayer();
        int second = MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        layer.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 0, 100, 300));
        // Shifting the pointer index into the action's high bits marks pointer 1 as the one going
        // down or up.
        layer.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | 1 << second, 10, 100, 300, 200, 300));
        // Both fingers move from y=300 to y=150, an upward swipe of 150 px.
        layer.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, 100, 150, 200, 150));
        layer.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | 1 << second, 110, 100, 150, 200, 150));
        layer.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 120, 100, 150));

        assertEquals(shortcut.getData(), shadowOf(launcher).getNextStartedActivity().getData());

        // Two taps at one point, each held 50 ms and starting 150 ms apart, form the double tap.
        for (long time : new long[] {1000, 1150}) {
            layer.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, time, 100, 300));
            layer.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, time + 50, 100, 300));
        }
        assertEquals(SettingsActivity.class.getName(), started(launcher));
    }

    @Test
    public void holdingTheBackgroundListsTheWidgetsAndOneLandsOnTheDesktopToStay() {
        Launcher launcher = startPastTutorial();
        // Only a DOWN is sent. Idling a full second lets the long press fire and open the widget
        // list.
        launcher.getDragLayer().dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, SystemClock.uptimeMillis(), 160, 300));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((View) find(launcher.getDragLayer(), "Weather & Time").getParent()).performClick();
        assertTrue(hasClock(launcher.findViewById(R.id.workspace)));
        // A freshly started Launcher must also show the clock, which proves the widget was saved
        // and not just added to this view tree.
        assertTrue(hasClock(TestApps.startLauncher().findViewById(R.id.workspace)));
    }

    private static boolean hasClock(View view) {
        if (view instanceof TextClock) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasClock(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void theTutorialShowsOnce() {
        Launcher launcher = TestApps.startLauncher();
        // Four clicks step through the whole tutorial. Afterwards no Cling remains, and a new
        // Launcher does not show one.
        for (int i = 0; i < 4; i++) {
            clingOf(launcher).performClick();
        }
        assertNull(clingOf(launcher));
        assertNull(clingOf(TestApps.startLauncher()));
    }

    private static Cling clingOf(Launcher launcher) {
        return childOf(launcher.getDragLayer(), Cling.class);
    }

    private static <T> T childOf(ViewGroup group, Class<T> type) {
        // Only direct children are checked. Deeper descendants are never found.
        for (int i = 0; i < group.getChildCount(); i++) {
            if (type.isInstance(group.getChildAt(i))) {
                return type.cast(group.getChildAt(i));
            }
        }
        return null;
    }

    @Test
    public void anEdgeSwipeOpensTheSidebarWhoseBatteryCardOpensTheBatteryScreen() {
        // The system's sticky battery state, which the battery card reads.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra("level", 80).putExtra("scale", 100));
        Launcher launcher = startPastTutorial();
        long now = SystemClock.uptimeMillis();
        DragLayer layer = launcher.getDragLayer();
        // The swipe starts at x=5 near the left edge, then moves to 150 and 250 within 100 ms.
        layer.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 200, 0));
        layer.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 150, 200, 0));
        layer.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 250, 200, 0));
        // 300 ms of looper time lets the slide finish. A translationX of 0 then means the sidebar
        // is fully open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        // The sidebar is the first child of the SlidingMenu that sits directly in the drag layer.
        SidebarContainerView sidebar = (SidebarContainerView) childOf(layer, SlidingMenu.class).getChildAt(0);
        assertEquals(0f, sidebar.getTranslationX(), 0f);
        // Style 1, the default, fades its dark background in as the sidebar slides.
        assertEquals(0xCC, sidebar.getContainerView().getBackground().getAlpha());
        // The battery card is expected at adapter position 4, and clicking it must start
        // BatteryHomeActivity.
        sidebar.recyclerView.findViewHolderForAdapterPosition(4).itemView.performClick();
        assertEquals(BatteryHomeActivity.class.getName(), started(launcher));

        launcher.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        TestApps.idle();
        List<Intent> sent = shadowOf(launcher.getApplication()).getBroadcastIntents();
        // Only the last broadcast sent is checked. Its action must be the package name followed by
        // the wallpaper-change suffix.
        assertEquals(launcher.getPackageName() + "_action_wallpaper_change", sent.get(sent.size() - 1).getAction());
    }

    @Test
    public void theSidebarSettingTurnsItOff() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("pref_desktop_enable_side_bar", false).commit();
        // The preference is false before start, so no SlidingMenu is ever added to the drag layer.
        assertNull(childOf(TestApps.startLauncher().getDragLayer(), SlidingMenu.class));
    }
}
