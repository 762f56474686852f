/*
 * Tests the theme store against StubServer: listing and liking themes, browsing categories,
 * downloading and applying a theme, a download that breaks off midway, and the mine tab that
 * lists, applies and deletes installed themes. Each test starts a fresh server and empties the
 * theme directory, so files left by one test cannot satisfy another test's waits. Network work
 * runs off the main thread and posts results back, so waitFor sleeps and idles the main looper
 * until a condition holds. started() skips activity intents left over from earlier tests, and
 * tab() opens the store host and then builds the chosen tab's activity directly.
 */
package com.welrovan.theme.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.p.launcher.AppInfo;
import com.p.launcher.LauncherAppState;
import com.p.launcher.TestApps;
import com.stubserver.StubServer;
import com.welrovan.theme.R;
import com.welrovan.theme.store.item.ThemeInfo;
import com.welrovan.theme.store.store.ThemeFileUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ThemeStoreTest {
    /**
     * The colour the Blue theme is expected to paint at pixel (2, 2) of a drawer icon once it is
     * applied.
     */
    private static final int BLUE = 0xFF1E88E5;
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start();
        // Removes the whole theme directory, including a saved config.json and any unzipped theme.
        ThemeFileUtil.deleteFile(ThemeFileUtil.themeDir);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 200 rounds of 25 ms give each condition about five seconds; the final assert fails
        // the test if it never held.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            // Idling after each sleep runs the callbacks that worker threads posted to the main
            // looper, which most waited-for conditions depend on.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * The next activity started of the given class: a task of an earlier test may still start one
     * of its own first.
     */
    static Intent started(Class<?> page) {
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (intent != null && !page.getName().equals(intent.getComponent().getClassName()));
        return intent;
    }

    /**
     * Opens the store as settings and the desktop shortcut do, on the given tab. The tab host runs
     * its tabs' activities through a LocalActivityManager, which Robolectric does not run, so the
     * tab's activity is started with the intent the host gave the tab.
     */
    static <T extends android.app.Activity> T tab(String tag, Class<T> page) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KKStoreTabHostActivity.class).putExtra("EXTRA_TAB_STRING", tag);
        KKStoreTabHostActivity host = Robolectric.buildActivity(KKStoreTabHostActivity.class, intent).setup().get();
        // radioGroup is set once the host has finished building its tabs.
        waitFor(() -> host.radioGroup != null);
        // Confirms that the EXTRA_TAB_STRING extra selected the requested tab.
        assertEquals(tag, host.tabHost.getCurrentTabTag());
        return Robolectric.buildActivity(page, new Intent(host, page)).setup().get();
    }

    @Test
    public void themeTabListsTheLatestThemesAndLikingPostsAVote() throws Exception {
        ThemeTabActivity store = tab("THEME", ThemeTabActivity.class);
        GridView latest = (GridView) store.latestView.findViewById(R.id.l);
        // The latest list holds the server's two themes once it has loaded.
        waitFor(() -> latest.getAdapter() != null && latest.getAdapter().getCount() == 2);
        View blue = latest.getAdapter().getView(0, null, latest);
        assertEquals("Blue", ((TextView) blue.findViewById(R.id.P)).getText().toString());

        blue.findViewById(R.id.M).performClick();
        // The server records each request with its path and parameters, so the vote posted by the
        // like can be found and checked.
        waitFor(() -> server.requests().stream().anyMatch(r -> r.path.equals("/upvote/get_upvote.php")));
        StubServer.Request vote = server.requests().stream().filter(r -> r.path.equals("/upvote/get_upvote.php")).findFirst().get();
        assertEquals("theme", vote.params.get("class"));
        assertEquals("Blue", vote.params.get("name"));
        assertEquals("1", vote.params.get("vote"));
        // After the vote the tile shows 13 likes.
        assertEquals("13", ((TextView) blue.findViewById(R.id.O)).getText().toString());
    }

    @Test
    public void aCategoryShowsItsThemes() throws Exception {
        ThemeTabActivity store = tab("THEME", ThemeTabActivity.class);
        // The category grid is filled from config.json, so the tiles are ready once the file has
        // been saved.
        waitFor(() -> ThemeFileUtil.fileExists(ThemeFileUtil.themeDir + "config.json"));
        GridView tiles = (GridView) store.categoryView.findViewById(R.id.category_grid);
        View simple = tiles.getAdapter().getView(0, null, tiles);
        tiles.performItemClick(simple, 0, 0);
        // The tile click starts the category page; started() finds its intent among any stale
        // ones.
        ThemeEachCategoryActivity category = Robolectric.buildActivity(ThemeEachCategoryActivity.class, started(ThemeEachCategoryActivity.class)).setup().get();
        GridView themes = (GridView) category.findViewById(R.id.y);
        assertEquals(1, themes.getAdapter().getCount());
        assertEquals("Red", ((TextView) themes.getAdapter().getView(0, null, themes).findViewById(R.id.P)).getText().toString());
    }

    @Test
    public void themesWithoutPreviewsOrCategoriesLeaveTheOthersListed() throws Exception {
        // Serves a config that adds "Plain", with an empty preview list and one category, and
        // "Bare", with neither, ahead of Red. The counts below show the latest grid still at two
        // themes and the Simple category at two.
        server.handle("/theme/config.json", (request, data) -> new String(Files.readAllBytes(new File(data, "theme/config.json").toPath()), "UTF-8")
                .replace("{\"theme_name\": \"Red\"", "{\"theme_name\": \"Plain\", \"theme_preview\": [], \"category_name\": [\"Simple\"]}, {\"theme_name\": \"Bare\"},\n  {\"theme_name\": \"Red\"").getBytes("UTF-8"));
        ThemeTabActivity store = tab("THEME", ThemeTabActivity.class);
        GridView latest = (GridView) store.latestView.findViewById(R.id.l);
        waitFor(() -> latest.getAdapter() != null && latest.getAdapter().getCount() == 2);
        // The category page is built directly with "Simple" as its wallpaper_data extra instead of
        // through a tile click.
        Intent simple = new Intent(store, ThemeEachCategoryActivity.class).putExtra("wallpaper_data", "Simple");
        GridView themes = (GridView) Robolectric.buildActivity(ThemeEachCategoryActivity.class, simple).setup().get().findViewById(R.id.y);
        assertEquals(2, themes.getAdapter().getCount());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void downloadingUnzipsTheThemeAndApplyingSendsIt() throws Exception {
        ComponentName notes = TestApps.install("com.example.notes", "Notes", null);
        // The app and a running launcher give the drawer an icon whose pixel can be compared
        // before and after the theme.
        TestApps.startLauncher();
        assertNotEquals(BLUE, iconOf(notes).getPixel(2, 2));
        ThemeTabActivity store = tab("THEME", ThemeTabActivity.class);
        GridView latest = (GridView) store.latestView.findViewById(R.id.l);
        waitFor(() -> latest.getAdapter() != null && latest.getAdapter().getCount() == 2);
        latest.getAdapter().getView(0, null, latest).findViewById(R.id.p).performClick();
        ThemeDownloadActivity detail = Robolectric.buildActivity(ThemeDownloadActivity.class, started(ThemeDownloadActivity.class)).setup().get();
        // The detail page's content layout gains children only once the theme's details have
        // loaded.
        waitFor(() -> detail.contentLayout.getChildCount() > 1);

        detail.downloadButton.performClick();
        // The archive is unzipped into themeDir/Blue; the wait ends on iconback.png, and
        // wallpaper.jpg is then checked as well.
        waitFor(() -> ThemeFileUtil.fileExists(ThemeFileUtil.themeDir + "Blue/iconback.png"));
        assertTrue(ThemeFileUtil.fileExists(ThemeFileUtil.themeDir + "Blue/wallpaper.jpg"));
        assertEquals(2, detail.downloadButton.getState());

        // With the button now in state 2, this second click applies the theme and sends its
        // broadcast instead of downloading again.
        detail.downloadButton.performClick();
        Intent apply = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> i.getAction().endsWith(".ACTION_APPLY_THEME")).findFirst().get();
        assertEquals("Blue", apply.getStringExtra("EXTRA_THEME_FILE_NAME"));
        assertEquals("com.welrovan.theme.Blue", apply.getStringExtra("EXTRA_THEME_PKG"));
        WallpaperManager wallpapers = WallpaperManager.getInstance(detail);
        // The wallpaper is set off the main thread, so the test waits for the system bitmap to
        // appear.
        waitFor(() -> shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM) != null);
        assertEquals(0xFF2196F3, shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM).getPixel(0, 0));
        // The theme's back shows where its mask cuts the drawer's icons.
        TestApps.idle();
        assertEquals(BLUE, iconOf(notes).getPixel(2, 2));
    }

    @Test
    public void aDownloadCutOffMidwayIsNotUnzippedAndCanBeTriedAgain() throws Exception {
        // The archive's server sends its head and half of it, then the connection drops.
        byte[] zip = Files.readAllBytes(new File("stubs/data/theme/Blue.zip").toPath());
        // Port 0 lets the system choose a free port, bound to the loopback interface only.
        ServerSocket dropping = new ServerSocket(0, 0, InetAddress.getByName("127.0.0.1"));
        new Thread(() -> {
            try (Socket socket = dropping.accept()) {
                // The request is read once without parsing, then answered with the full
                // Content-Length but only half of the body.
                socket.getInputStream().read(new byte[8192]);
                socket.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Length: " + zip.length + "\r\n\r\n").getBytes());
                socket.getOutputStream().write(zip, 0, zip.length / 2);
                Thread.sleep(200);
                // A linger time of 0 makes the close at the end of the try block send a TCP reset,
                // so the client sees an aborted connection and not a clean end of stream.
                socket.setSoLinger(true, 0);
            } catch (Exception e) {
            }
        }).start();
        // The app is pointed at the dropping socket through this system property.
        System.setProperty("plauncher.server", "http://127.0.0.1:" + dropping.getLocalPort());
        ThemeInfo blue = new ThemeInfo();
        blue.name = "Blue";
        blue.themeDir = ThemeFileUtil.themeDir;
        blue.zipUrl = "http://203.0.113.10:8010/theme/Blue.zip";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThemeDownloadActivity.class).putExtra("theme_data", blue);
        ThemeDownloadActivity detail = Robolectric.buildActivity(ThemeDownloadActivity.class, intent).setup().get();
        detail.downloadButton.performClick();
        // Waits until the button leaves state 1, which it holds after the click, then expects
        // state 0 and no Blue directory, so the download can be tried again from the start.
        waitFor(() -> detail.downloadButton.getState() != 1);
        dropping.close();
        assertEquals(0, detail.downloadButton.getState());
        assertFalse(new File(ThemeFileUtil.themeDir + "Blue").exists());
    }

    private static Bitmap iconOf(ComponentName cn) {
        // Reads the icon the launcher model loaded for the component; fails if the app is not in
        // the all-apps list.
        for (AppInfo app : LauncherAppState.getInstance(RuntimeEnvironment.getApplication()).getModel().mBgAllAppsList.data) {
            if (app.componentName.equals(cn)) {
                return app.iconBitmap;
            }
        }
        throw new AssertionError(cn + " not loaded");
    }

    @Test
    public void mineListsBuiltInAndDownloadedThemesAppliesOneAndDeletesIt() throws Exception {
        // Opening the theme tab first saves config.json, which the mine tab then reads.
        tab("THEME", ThemeTabActivity.class);
        waitFor(() -> ThemeFileUtil.fileExists(ThemeFileUtil.themeDir + "config.json"));
        // An empty Blue directory is enough for the mine tab to list Blue as downloaded, at
        // position 3 of 4.
        new File(ThemeFileUtil.themeDir + "Blue").mkdirs();
        MineTabActivity mine = tab("MINE", MineTabActivity.class);
        GridView grid = (GridView) mine.tabView.findViewById(R.id.l);
        assertEquals(4, grid.getAdapter().getCount());
        View blue = grid.getAdapter().getView(3, null, grid);
        assertEquals("Blue", ((TextView) blue.findViewById(R.id.theme_title)).getText().toString());

        blue.findViewById(R.id.theme_preview).performClick();
        ThemeApplyActivity detail = Robolectric.buildActivity(ThemeApplyActivity.class, started(ThemeApplyActivity.class)).setup().get();
        TextView likes = detail.findViewById(R.id.like_count);
        // Liking on the detail page raises the count from 12 to 13.
        assertEquals("12", likes.getText().toString());
        detail.findViewById(R.id.like_layout).performClick();
        assertEquals("13", likes.getText().toString());
        detail.findViewById(R.id.apply_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "com.welrovan.theme.Blue".equals(i.getStringExtra("EXTRA_THEME_PKG"))));

        detail.findViewById(R.id.menu_button).performClick();
        // The menu dialog's list is the first child of its R.id.g frame; item 2 deletes the theme.
        ListView menu = (ListView) ((FrameLayout) ShadowDialog.getLatestDialog().findViewById(R.id.g)).getChildAt(0);
        menu.performItemClick(menu.getAdapter().getView(2, null, menu), 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new File(ThemeFileUtil.themeDir + "Blue").exists());
        // Deleting removes the directory and drops the grid from 4 entries to 3.
        assertEquals(3, grid.getAdapter().getCount());
    }

    @Test
    public void mineClosedBeforeItsThemesShowed() {
        // Passes if destroying the tab straight after create, before any themes have shown, throws
        // nothing.
        Robolectric.buildActivity(MineTabActivity.class).create().destroy();
    }
}
