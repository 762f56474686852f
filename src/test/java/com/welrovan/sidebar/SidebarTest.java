/*
 * Exercises the sidebar panel hosted in a plain Activity, together with the screens its rows open:
 * app chooser, settings, torch, cleaner and storage. openPanel builds the panel as the launcher
 * does, and row() idles the main looper before looking up a view holder by adapter position, so
 * rows are read only after pending layout has run. Positions carry meaning in these tests: row 1
 * opens the chooser, row 2 holds the tool grid, 3 the memory cleanup card, 4 shows the battery
 * level, 5 the storage card and 6 opens the storage page. Started activities are only recorded by
 * Robolectric, so each test builds the next screen from the recorded intent.
 */
package com.welrovan.sidebar;

import static com.example.search.SearchActivityTest.await;
import static com.example.search.SearchActivityTest.installApp;
import static com.example.search.SearchActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calvetec.model.AppListItem;

import com.stubserver.SearchFeeds;
import com.stubserver.StubServer;
import com.welrovan.sidebar.holder.CleanupViewHolder;
import com.welrovan.sidebar.holder.SidebarIconTextHolder;
import com.welrovan.sidebar.holder.SidebarImageTextHolder;
import com.welrovan.sidebar.holder.SidebarRecyclerHolder;
import com.welrovan.sidebar.holder.SidebarRippleHolder;
import com.welrovan.sidebar.torch.FlashlightController;
import com.welrovan.sidebar.torch.TorchActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The 1200dp height lets enough rows be laid out for findViewHolderForAdapterPosition, which
 * returns null for rows not laid out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class SidebarTest {
    private StubServer server;
    /**
     * Set by openPanel and read by row(), tools() and the tests; both stay null until openPanel
     * runs.
     */
    private Activity host;
    private SidebarContainerView panel;

    @Before
    public void battery() {
        // A sticky broadcast at level 80 of scale 100 is handed back at once to any later receiver
        // registered for it, which gives row 4 its "80%" text.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(
                new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 80).putExtra("scale", 100));
    }

    @After
    public void stopServer() {
        // Only the news test starts the server, so in the other tests it stays null.
        if (server != null) {
            server.stop();
        }
    }

    /** The panel as the launcher hosts it: created on the launcher, shown, then started. */
    private SidebarContainerView openPanel() {
        // visible() attaches the window so the panel is measured and laid out once it is set as
        // content.
        host = Robolectric.buildActivity(Activity.class).setup().visible().get();
        panel = new SidebarContainerView(host);
        host.setContentView(panel);
        // startAnimations is called only after idling has run the layout and adapter work posted
        // during setContentView.
        ShadowLooper.idleMainLooper();
        panel.startAnimations();
        return panel;
    }

    private RecyclerView.ViewHolder row(int position) {
        ShadowLooper.idleMainLooper();
        // Returns null for a position that is not laid out; callers cast and use the result
        // directly and then fail on it.
        return panel.recyclerView.findViewHolderForAdapterPosition(position);
    }

    private List<String> tools() {
        // Row 2 wraps a nested RecyclerView of tools; only its laid-out children are read, in
        // screen order.
        RecyclerView grid = ((SidebarRecyclerHolder) row(2)).recyclerView;
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            labels.add(((SidebarImageTextHolder) grid.getChildViewHolder(grid.getChildAt(i))).label.getText().toString());
        }
        return labels;
    }

    @Test
    public void panelShowsToolsCardsAndNewsWhenOn() throws Exception {
        server = StubServer.start();
        SearchFeeds.install(server);
        // Turning on this preference before the panel opens makes the panel load news from the
        // server's search feeds.
        RuntimeEnvironment.getApplication().getSharedPreferences("LoadNews", 0).edit().putBoolean("load_news", true).commit();
        openPanel();

        // The five built-in tools always come first, in this order.
        assertEquals(List.of("Torch", "Camera", "Calc", "Clock", "Eye care"), tools());
        assertTrue(row(3) instanceof CleanupViewHolder);
        assertTrue(((TextView) row(4).itemView.findViewById(R.id.g)).getText().toString().startsWith("80%"));
        assertTrue(row(5) instanceof StorageManageHolder);
        // The item count grows only once the feed arrives on another thread, so await polls for
        // the final total.
        await(() -> panel.mainAdapter.getItemCount() == 6 + 1 + 12 + 1);
        // Row 7 is the first news item after the fixed rows and carries the feed's first title.
        assertEquals("US story 1", ((TextView) row(7).itemView.findViewById(R.id.s)).getText().toString());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void cleanupCardFreesMemory() throws Exception {
        // A cached process listing one package is the candidate the cleanup card is expected to
        // kill.
        ActivityManager.RunningAppProcessInfo game = new ActivityManager.RunningAppProcessInfo();
        game.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        game.pkgList = new String[] {"com.example.game"};
        ActivityManager manager = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(manager).setProcesses(List.of(game));
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 1L << 30 bytes, that is 1 GiB available before cleanup.
        memory.availMem = 1L << 30;
        shadowOf(manager).setMemoryInfo(memory);
        openPanel();
        TextView free = row(3).itemView.findViewById(R.id.M);
        // The free-memory text fills in only once the card's first read finishes.
        await(() -> free.getText().length() > 0);

        // 300L << 20 is 300 MiB; raising availMem before the click makes the after-minus-before
        // difference read as "300 MB freed" in the toast.
        memory.availMem += 300L << 20;
        shadowOf(manager).setMemoryInfo(memory);
        row(3).itemView.findViewById(R.id.Z).performClick();
        await(() -> ShadowToast.getLatestToast() != null);
        // The shadow keeps the last package passed to killBackgroundProcesses, which shows that
        // the cached process's package was the one killed.
        assertEquals("com.example.game", shadowOf(manager).getBackgroundPackage());
        assertEquals("300 MB freed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void toolsOpenTheirScreens() {
        // These package names give the Calc and Clock tiles a launch target; the expected list
        // names their .Main activities.
        installApp("com.android.calculator2", "Calculator", 0);
        installApp("com.android.deskclock", "Clock", 0);
        // Makes the device report a camera flash when the Torch tile is clicked.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        openPanel();
        RecyclerView grid = ((SidebarRecyclerHolder) row(2)).recyclerView;
        String[] opened = new String[5];
        // getNextStartedActivity pops recorded intents in order, so opened[i] holds tile i's
        // target: package/short class for an explicit intent, otherwise its action.
        for (int i = 0; i < 5; i++) {
            grid.getChildAt(i).performClick();
            Intent intent = shadowOf(host).getNextStartedActivity();
            opened[i] = intent.getComponent() != null ? intent.getComponent().getPackageName() + "/" + intent.getComponent().getShortClassName() : intent.getAction();
        }
        assertEquals(List.of("com.welrovan.plauncher/com.welrovan.sidebar.torch.TorchActivity", MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA,
                "com.android.calculator2/.Main", "com.android.deskclock/.Main", "com.sidebar.launcher.setting.EyeProtectionActivity"), List.of(opened));
    }

    @Test
    public void chosenAppsAppearInTheGrid() {
        installApp("com.example.mail", "Mail Box", 0);
        openPanel();
        // The started intent is taken from the host and used to build ChooseAppsActivity by hand.
        tap(((SidebarIconTextHolder) row(1)).rippleView);
        ChooseAppsActivity chooser = Robolectric.buildActivity(ChooseAppsActivity.class, shadowOf(host).getNextStartedActivity()).setup().visible().get();
        RecyclerView apps = chooser.findViewById(R.id.choose_apps_list);
        for (int i = 0; i < apps.getChildCount() - 1; i++) {
            if (((TextView) apps.getChildAt(i).findViewById(R.id.w)).getText().toString().equals("Mail Box")) {
                apps.getChildAt(i).performClick();
            }
        }
        // Confirming finishes the chooser, and the grid then shows the chosen app after the
        // built-ins.
        tap(chooser.findViewById(R.id.choose_apps_ripple_view));

        assertTrue(chooser.isFinishing());
        assertEquals(List.of("Torch", "Camera", "Calc", "Clock", "Eye care", "Mail Box"), tools());
    }

    @Test
    public void settingsScreenHidesACard() {
        openPanel();
        assertEquals(View.VISIBLE, row(5).itemView.getVisibility());
        // launch() starts settings from the host; its recorded intent is used just below to build
        // the screen.
        SiderBarConfigActivity.launch(host);
        // launch() picks the wallpaper style (4), whose colours Robolectric's wallpaper manager
        // cannot give on SDK 35 (it names a class of a later SDK): the panel keeps its style here.
        PreferenceManager.getDefaultSharedPreferences(host).edit().putInt("sidebar_background_style", 1).commit();
        SiderBarConfigActivity settings = Robolectric.buildActivity(SiderBarConfigActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().visible().get();
        RecyclerView rows = settings.findViewById(R.id.ax);
        // The toggle in the third settings row hides row 5, the storage card, as the asserts show.
        rows.getChildAt(2).findViewById(R.id.G).performClick();
        // After back, only row 5 is gone and row 4 stays visible.
        settings.onBackPressed();

        assertEquals(View.GONE, row(5).itemView.getVisibility());
        assertEquals(View.VISIBLE, row(4).itemView.getVisibility());
    }

    @Test
    public void torchTurnsOnAndOff() {
        // CAMERA is granted up front because the torch is expected to be on as soon as the screen
        // opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        TorchActivity torch = Robolectric.buildActivity(TorchActivity.class).setup().visible().get();
        // The controller is a shared instance whose state the button toggles; each click flips it.
        FlashlightController flash = FlashlightController.getInstance();
        assertTrue(flash.isOn());

        torch.findViewById(R.id.aO).performClick();
        assertFalse(flash.isOn());
        torch.findViewById(R.id.aO).performClick();
        assertTrue(flash.isOn());
    }

    @Test
    public void cleanerSortsAndUninstallsTheCheckedApp() {
        // The third argument is the value the date sort uses: Zebra at 2000 is newer than Alpha at
        // 1000, while the default order puts Alpha first by name.
        installApp("com.example.zebra", "Zebra Notes", 2_000L);
        installApp("com.example.alpha", "Alpha Maps", 1_000L);
        CleanerActivity cleaner = Robolectric.buildActivity(CleanerActivity.class).setup().visible().get();
        assertEquals("Alpha Maps", cleaner.mAppsListItem.get(0).appName);

        Toolbar toolbar = cleaner.findViewById(R.id.cleaner_toolbar);
        // Menu item R.id.a re-sorts by date, newest first, so Zebra (2000) moves ahead of Alpha
        // (1000).
        toolbar.getMenu().performIdentifierAction(R.id.a, 0);
        List<String> byDate = new ArrayList<>();
        for (AppListItem item : cleaner.mAppsListItem) {
            byDate.add(item.appName);
        }
        // Only the first two are compared, since other packages known to the package manager may
        // follow.
        assertEquals(List.of("Zebra Notes", "Alpha Maps"), byDate.subList(0, 2));

        ListView list = cleaner.findViewById(android.R.id.list);
        // Clicking row 0 checks Zebra, so the uninstall button sends ACTION_DELETE with a package
        // URI for it.
        list.performItemClick(list.getChildAt(0), 0, 0);
        cleaner.findViewById(R.id.uninstall_button).performClick();
        Intent delete = shadowOf(cleaner).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:com.example.zebra", delete.getDataString());
    }

    @Test
    public void appWithStyledLabelIsListedAndShownAsTool() throws Exception {
        PackageInfo app = new PackageInfo();
        app.packageName = "com.example.styled";
        app.applicationInfo = new ApplicationInfo();
        app.applicationInfo.packageName = app.packageName;
        // Registered through addResolveInfoForIntent instead of installApp so that the label can
        // be a Spanned.
        ResolveInfo main = new ResolveInfo();
        main.activityInfo = new ActivityInfo();
        main.activityInfo.packageName = app.packageName;
        main.activityInfo.name = app.packageName + ".Main";
        main.activityInfo.applicationInfo = app.applicationInfo;
        // A label from styled text loads as a Spanned, not a String.
        main.nonLocalizedLabel = Html.fromHtml("<b>Styled</b> Notes");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), main);
        CleanerActivity cleaner = Robolectric.buildActivity(CleanerActivity.class).setup().visible().get();
        AppListItem styled = cleaner.mAppsListItem.stream().filter(item -> item.packageName.equals(app.packageName)).findFirst().get();
        // The label is filled in later; as plain text it reads "Styled Notes" without the bold
        // markup.
        await(() -> "Styled Notes".equals(styled.label));

        // Saving the label as saved_tool_0 makes the app the first saved tool, shown after the
        // built-ins.
        RuntimeEnvironment.getApplication().getSharedPreferences("SharedPreTools", 0).edit().putString("saved_tool_0", "Styled Notes").commit();
        openPanel();
        assertEquals(List.of("Torch", "Camera", "Calc", "Clock", "Eye care", "Styled Notes"), tools());
    }

    @Test
    public void storageShowsFreeSpace() throws Exception {
        // With Robolectric's 4096-byte blocks this is 10 GiB in total and 5 GiB available, which
        // the storage page shows as "5.0".
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 2621440, 1310720, 1310720);
        openPanel();
        // Row 6 lies below the first screen, so it is scrolled into layout before row() looks it
        // up.
        panel.recyclerView.scrollToPosition(6);
        tap(((SidebarRippleHolder) row(6)).rippleView);
        StorageManageActivity storage = Robolectric.buildActivity(StorageManageActivity.class, shadowOf(host).getNextStartedActivity())
                .setup().visible().get();

        await(() -> storage.appCountText.length() > 0);
        assertEquals("5.0", storage.appCountText.getText().toString());
        // Only the suffix is checked, because the count depends on which packages are installed.
        assertTrue(storage.junkCountText.getText().toString().endsWith(" apps"));
    }
}
