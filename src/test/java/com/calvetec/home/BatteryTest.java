/*
 * Robolectric tests that drive the battery app through its intents and views. Helper methods post
 * fake battery broadcasts, install fake packages in the shadow package manager, click recycler
 * cards after forcing a layout, and poll the main looper until background work finishes. Each test
 * then checks texts, the fragment shown in the activity's container, started intents, values saved
 * through Prefs, system settings or files on the emulated external storage.
 */
package com.calvetec.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.BatteryManager;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calvetec.activities.BatteryHomeActivity;
import com.calvetec.activities.CleanJunkActivity;
import com.calvetec.battery.R;
import com.calvetec.data.Prefs;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * Battery boost (the home, its cards and screens) and the junk cleaner, started by their intents.
 */
@RunWith(RobolectricTestRunner.class)
public class BatteryTest {
    /**
     * Robolectric gives each test a fresh application, so broadcasts, installed packages and
     * preferences do not carry over from one test to the next.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The scale is fixed at 100, so the level is also the percentage. The temperature is in tenths
     * of a degree as BatteryManager defines it, so 310 stands for 31.0℃. Idling the main looper
     * delivers the broadcast to registered receivers before the method returns.
     */
    private void battery(int level, int tenthsOfDegree) {
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_TEMPERATURE, tenthsOfDegree));
        ShadowLooper.idleMainLooper();
    }

    private void installApp(String name) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        // Registers the package with the shadow package manager so the app's package queries see
        // it; no activities are added.
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Runs up to 400 rounds, each sleeping 2 ms of real time for worker threads and then
        // advancing the main looper by 40 ms. The final assert makes a condition that never holds
        // fail instead of hang.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(2);
            ShadowLooper.idleMainLooper(40, TimeUnit.MILLISECONDS);
        }
        assertTrue(done.getAsBoolean());
    }

    private static String text(android.app.Activity activity, int id) {
        // The cast means an id that belongs to another kind of view throws ClassCastException.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Fragment front(BatteryHomeActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.X);
    }

    private static void clickCard(BatteryHomeActivity activity, int listId, int position) {
        RecyclerView list = (RecyclerView) activity.findViewById(listId);
        // The list is measured and laid out to 1000x2000 by hand because Robolectric draws
        // nothing. Without this no view holders exist, and findViewHolderForAdapterPosition
        // returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void homeShowsTheBatteryBroadcastAlsoAfterAStop() {
        // The extra goes into the starting intent, and right after setup the test checks that view
        // aw is visible.
        Intent start = new Intent(app, BatteryHomeActivity.class).putExtra("SHOULD_PLAY_SHIFTING_VIEW", true);
        ActivityController<BatteryHomeActivity> controller = Robolectric.buildActivity(BatteryHomeActivity.class, start).setup();
        BatteryHomeActivity activity = controller.get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.aw).getVisibility());
        // Two seconds of main-looper time let work that start-up has delayed run before the first
        // broadcast arrives.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        battery(40, 310);
        assertEquals("40%", text(activity, R.id.O));
        assertEquals("31℃", text(activity, R.id.aD));
        // 15 minutes a percent: 600 minutes
        assertEquals("10", text(activity, R.id.Z));
        // The 600 minutes split into 10 hours and 00 minutes, with the minutes padded to two
        // digits.
        assertEquals("00", text(activity, R.id.aj));

        // Cycles the activity through stop and restart, after which the next broadcast must still
        // update the texts.
        controller.pause().stop().restart().start().resume();
        // At 4% the expected time is 4 × 9 = 36 minutes, less than an hour.
        battery(4, 300);
        assertEquals("4%", text(activity, R.id.O));
        // 9 minutes a percent at 10% and below
        assertEquals("36", text(activity, R.id.aj));
    }

    @Test
    public void boostScansToTheResultCardsAndACardOpensTheJunkCleaner() throws InterruptedException {
        // The two installed packages give the boost something to stop.
        installApp("com.example.game");
        installApp("com.example.chat");
        BatteryHomeActivity activity = Robolectric.buildActivity(BatteryHomeActivity.class).setup().get();
        battery(40, 310);
        // The click starts the boost, and after one pass of the main looper the scan screen must
        // be in front.
        activity.findViewById(R.id.B).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(front(activity) instanceof ScanFragment);

        // The scan finishes off the main thread, so the test polls until the result fragment is in
        // front and its view exists.
        waitFor(() -> front(activity) instanceof CardListFragment && front(activity).getView() != null);
        ActivityManager manager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // The shadow activity manager records the package last passed to killBackgroundProcesses,
        // and it must be one of the two installed ones.
        assertTrue(shadowOf(manager).getBackgroundPackage().startsWith("com.example."));
        assertEquals("Boost result", activity.getTitle().toString());
        // nothing came back between the two scans, so the estimate is shown
        assertEquals("Battery lasts 10 h 0 min", text(activity, R.id.J));
        assertEquals(4, ((RecyclerView) activity.findViewById(R.id.s)).getAdapter().getItemCount());

        // Card 1 of the four result cards must start CleanJunkActivity for a result.
        clickCard(activity, R.id.s, 1);
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CleanJunkActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void resultGainFollowsTheLevel() {
        BatteryHomeActivity activity = Robolectric.buildActivity(BatteryHomeActivity.class).setup().get();
        // Each row holds a battery level, the count of cleaned apps passed as "Clean", and the
        // expected gain in minutes. Each gain adds to the running total in add_clean_lifetime, so
        // after the four rows it holds 7 + 1 + 4 + 9 = 21.
        int[][] levelCountGain = {{40, 2, 7}, {1, 9, 1}, {3, 9, 4}, {8, 9, 9}};
        int bonus = 0;
        for (int[] row : levelCountGain) {
            battery(row[0], 300);
            CardListFragment result = new CardListFragment();
            android.os.Bundle args = new android.os.Bundle();
            args.putInt("Clean", row[1]);
            result.setArguments(args);
            // commitNow swaps the fresh result fragment in synchronously, so its text is set
            // before the assertion.
            activity.getSupportFragmentManager().beginTransaction().replace(R.id.X, result).commitNow();
            assertEquals("Battery life extended by " + row[2] + " min", text(activity, R.id.J));
            bonus += row[2];
            assertEquals(bonus, Prefs.getInt(app, "add_clean_lifetime", 0));
        }
    }

    @Test
    public void homeCardsOpenTheirScreens() {
        BatteryHomeActivity activity = Robolectric.buildActivity(BatteryHomeActivity.class).setup().get();
        // Cards 0, 1 and 3 open fragments. Card 2, marked null, must instead start the system
        // battery-usage screen by its action.
        Class<?>[] screens = {CoolerFragment.class, CleanPromptFragment.class, null, ModeFragment.class};
        for (int card = 0; card < screens.length; card++) {
            clickCard(activity, R.id.T, card);
            if (screens[card] == null) {
                assertEquals("android.intent.action.POWER_USAGE_SUMMARY", shadowOf(activity).getNextStartedActivity().getAction());
            } else {
                assertEquals(screens[card], front(activity).getClass());
                // Popping the back stack returns to home, whose title must read Battery again
                // before the next card is clicked.
                activity.getSupportFragmentManager().popBackStackImmediate();
                assertEquals("Battery", activity.getTitle().toString());
            }
        }
    }

    @Test
    public void coolerStopsTheAppsAndShowsTheResult() {
        installApp("com.example.game");
        BatteryHomeActivity activity = Robolectric.buildActivity(BatteryHomeActivity.class).setup().get();
        // A temperature of 420 tenths must read 42℃ on the cooler screen.
        battery(50, 420);
        clickCard(activity, R.id.T, 0);
        assertEquals("42℃", text(activity, R.id.cooler_temperature));
        activity.findViewById(R.id.cooler_button).performClick();
        ShadowLooper.idleMainLooper();
        // The cooler button must stop the one installed package through the activity manager.
        assertEquals("com.example.game", shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).getBackgroundPackage());
        assertEquals(activity.getString(R.string.ah), text(activity, R.id.J));
    }

    @Test
    public void deepSaverBonusLastsThreeHours() {
        installApp("com.example.game");
        installApp("com.example.chat");
        BatteryHomeActivity activity = Robolectric.buildActivity(BatteryHomeActivity.class).setup().get();
        battery(40, 300);
        // Card 1 opens the clean prompt, which with two apps installed reports a gain of 2
        // minutes.
        clickCard(activity, R.id.T, 1);
        activity.findViewById(R.id.clean_prompt_button).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Battery life extended by 2 min", text(activity, R.id.clean_prompt_result));
        activity.getSupportFragmentManager().popBackStackImmediate();
        ShadowLooper.idleMainLooper();
        // Back on home, the text at aj must read 02.
        assertEquals("02", text(activity, R.id.aj));

        BatteryHomeFragment home = (BatteryHomeFragment) front(activity);
        // The check runnable is run directly on preset values. The first run, with clean_app_size
        // 2, records 2 in add_advanced_time. After advanced_time is moved four hours back, the
        // next run clears it to 0 and leaves add_clean_lifetime at 7.
        Prefs.putInt(app, "add_clean_lifetime", 7);
        Prefs.putInt(app, "clean_app_size", 2);
        new CleanCheckRunnable(home).run();
        assertEquals(2, Prefs.getInt(app, "add_advanced_time", 0));
        long fourHoursAgo = System.currentTimeMillis() - 4 * 3600000L;
        // The time is written in yyyy-MM-dd HH:mm:ss form, in the default time zone.
        Prefs.putString(app, "advanced_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(fourHoursAgo)));
        new CleanCheckRunnable(home).run();
        assertEquals(0, Prefs.getInt(app, "add_advanced_time", 0));
        assertEquals(7, Prefs.getInt(app, "add_clean_lifetime", 0));
    }

    @Test
    public void modeSetsBrightnessAndTimeoutOnceAllowed() {
        BatteryHomeActivity activity = Robolectric.buildActivity(BatteryHomeActivity.class).setup().get();
        clickCard(activity, R.id.T, 3);
        ListView modes = (ListView) front(activity).getView();
        // Clicking list position 2 with id 2 must write brightness 20, a 15000 ms screen-off
        // timeout, and battery_mode 2.
        modes.performItemClick(null, 2, 2);
        assertEquals(20, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));
        assertEquals(15000, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, -1));
        assertEquals(2, Prefs.getInt(app, "battery_mode", 0));
    }

    @Test
    public void junkCleanerListsAndCleansTheCaches() throws Exception {
        // Storage permission is granted before the activity starts, so its scan may read external
        // storage.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        installApp("com.example.game");
        // The two files, 200 bytes in the game's external cache and 100 in the app's own cache
        // folder, make up the expected total of 300 B over two rows. The empty cache folder of a
        // package that is not installed must add no row.
        File gameCache = new File(Environment.getExternalStorageDirectory(), "Android/data/com.example.game/cache/img");
        gameCache.mkdirs();
        new File(Environment.getExternalStorageDirectory(), "Android/data/com.example.empty/cache").mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(gameCache, "a.png"))) {
            out.write(new byte[200]);
        }
        try (FileOutputStream out = new FileOutputStream(new File(app.getCacheDir(), "b.tmp"))) {
            out.write(new byte[100]);
        }
        CleanJunkActivity activity = Robolectric.buildActivity(CleanJunkActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.junk_list);
        // The scan completes off the main thread, so the test polls until both rows arrive.
        waitFor(() -> list.getCount() == 2);
        assertEquals("300 B of junk found", text(activity, R.id.junk_summary));

        activity.findViewById(R.id.junk_clean).performClick();
        // Cleaning is asynchronous too. Afterwards the list is empty, the game file is gone and
        // the clean button is disabled.
        waitFor(() -> list.getCount() == 0);
        assertEquals("300 B cleaned", text(activity, R.id.junk_summary));
        assertFalse(new File(gameCache, "a.png").exists());
        assertFalse(activity.findViewById(R.id.junk_clean).isEnabled());
    }
}
