/*
 * Walks the theme store's wallpaper and Mine tabs against a StubServer: browsing categories,
 * setting a wallpaper through WallpaperManager, cropping, and adding and deleting picked images.
 * ThemeStoreTest's helpers open a tab, fetch the intent a screen recorded as started, and poll
 * until a condition holds, because the screens finish loading and setting later. Each test gets
 * its own server and deletes the cached wallpaper config, so the Latest page must fetch it again.
 * Started activities are rebuilt from their recorded intents to follow the user's path screen by
 * screen.
 */
package com.welrovan.theme.store;

import static com.welrovan.theme.store.ThemeStoreTest.tab;
import static com.welrovan.theme.store.ThemeStoreTest.started;
import static com.welrovan.theme.store.ThemeStoreTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.stubserver.StubServer;
import com.welrovan.theme.R;
import com.welrovan.theme.store.config.ScreenConfig;
import com.welrovan.theme.store.item.WallpaperInfo;
import com.welrovan.theme.store.store.FileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

@RunWith(RobolectricTestRunner.class)
public class WallpaperStoreTest {
    /**
     * A fresh server per test, started before each test and stopped after.
     */
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start();
        // Removing the cached config forces the tab to fetch it from the server.
        new File(FileUtils.wallpaperDir + "config.json").delete();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aCategorysWallpaperIsSetAsTheHomeWallpaper() throws Exception {
        WallpaperTabActivity store = tab("WALLPAPER", WallpaperTabActivity.class);
        // The first visit: the Latest page fills in when the config arrives.
        ListView latest = (ListView) store.findViewById(R.id.wallpaper_list);
        // Polls until the Latest list holds its two rows: a title row and a grid row.
        waitFor(() -> latest.getAdapter().getCount() == 2);
        assertEquals("Nature", ((TextView) latest.getAdapter().getView(0, null, latest).findViewById(R.id.item_content)).getText().toString());
        GridView latestRow = (GridView) latest.getAdapter().getView(1, null, latest).findViewById(R.id.category_grid);
        assertEquals(1, latestRow.getAdapter().getCount());
        // The pager's second child is the categories page, and its first tile opens Nature.
        View categories = ((ViewPager) store.findViewById(R.id.V)).getChildAt(1);
        GridView tiles = (GridView) categories.findViewById(R.id.category_grid);
        tiles.performItemClick(tiles.getAdapter().getView(0, null, tiles), 0, 0);
        // started returns the intent recorded for that class, so the new activity gets the same
        // extras the store passed.
        WallpaperEachCategoryActivity nature = Robolectric.buildActivity(WallpaperEachCategoryActivity.class, started(WallpaperEachCategoryActivity.class)).setup().get();
        GridView wallpapers = (GridView) nature.findViewById(R.id.wallpaper_grid);
        assertEquals(2, wallpapers.getAdapter().getCount());

        wallpapers.performItemClick(wallpapers.getAdapter().getView(0, null, wallpapers), 0, 0);
        WallpaperSetActivity set = Robolectric.buildActivity(WallpaperSetActivity.class, started(WallpaperSetActivity.class)).setup().get();
        // A visibility other than 0 (View.VISIBLE) means the loading overlay is gone and the image
        // is ready.
        waitFor(() -> set.findViewById(R.id.loading_layout).getVisibility() != 0);
        set.findViewById(R.id.apply_button).performClick();
        AlertDialog targets = ShadowAlertDialog.getLatestAlertDialog();
        // Item 0 is expected to set the home wallpaper, as the wait on FLAG_SYSTEM shows.
        shadowOf(targets).clickOnItem(0);
        WallpaperManager manager = WallpaperManager.getInstance(set);
        waitFor(() -> shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM) != null);
        waitFor(set::isFinishing);
        assertEquals("finish", shadowOf(set).getResultIntent().getStringExtra("order"));
        // Applying also saves the downloaded image under wallpaperDir.
        assertTrue(new File(FileUtils.wallpaperDir + "forest.jpg").exists());
    }

    @Test
    @Config(qualifiers = "w344dp-h512dp")
    public void theCropperSetsTheCroppedBitmap() throws Exception {
        tab("WALLPAPER", WallpaperTabActivity.class);
        // The first entry of the stub config on disk is parsed and passed directly, without
        // waiting for the server's copy.
        WallpaperInfo forest = FileUtils.parseWallpapers(new String(Files.readAllBytes(new File("stubs/data/wallpaper/config.json").toPath()))).get(0);
        WallpaperSetActivity set = Robolectric.buildActivity(WallpaperSetActivity.class,
                new Intent().putExtra("wallpaper_data", forest)).setup().get();
        set.findViewById(R.id.setting_button).performClick();
        WallpaperCropperActivity cropper = Robolectric.buildActivity(WallpaperCropperActivity.class, started(WallpaperCropperActivity.class)).setup().get();
        waitFor(() -> cropper.findViewById(R.id.loading_layout).getVisibility() != 0);
        cropper.findViewById(R.id.mode_single_screen).performClick();
        // On this screen the window, dragged to the right edge of the 64x32 image, starts at 42.5.
        cropper.cropImageView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Moving to x = 1000, past the view's width, drags the window as far right as it goes.
        cropper.cropImageView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 1000, 0, 0));
        cropper.findViewById(R.id.apply_button).performClick();
        // Item 2 is expected to set both lock and home, as the wait on FLAG_LOCK followed by the
        // FLAG_SYSTEM check shows.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        WallpaperManager manager = WallpaperManager.getInstance(cropper);
        waitFor(() -> shadowOf(manager).getBitmap(WallpaperManager.FLAG_LOCK) != null);
        // The home bitmap is expected to be cut to the screen's height.
        assertEquals(ScreenConfig.screenHeight, shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM).getHeight());
    }

    @Test
    public void aPickedImageIsAddedToMineAndDeleted() throws Exception {
        File picked = new File(FileUtils.cacheDir, "picked.png");
        // REPLACE_EXISTING lets the copy overwrite a file left by an earlier test.
        Files.copy(new File("stubs/data/wallpaper/forest.png").toPath(), picked.toPath(), StandardCopyOption.REPLACE_EXISTING);
        MineTabActivity mine = tab("MINE", MineTabActivity.class);
        GridView grid = (GridView) mine.findViewById(R.id.y);
        // The count is taken first so the test holds whatever tiles the tab already shows.
        int before = grid.getAdapter().getCount();
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Intent picker = shadowOf(mine).getNextStartedActivityForResult().intent;
        // The picker's answer carries a file URI to the copied image.
        shadowOf(mine).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        WallpaperSetActivity set = Robolectric.buildActivity(WallpaperSetActivity.class, started(WallpaperSetActivity.class)).setup().get();
        set.findViewById(R.id.apply_button).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitFor(set::isFinishing);

        // The tab is opened again so its grid is rebuilt with the new tile.
        MineTabActivity again = tab("MINE", MineTabActivity.class);
        GridView grid2 = (GridView) again.findViewById(R.id.y);
        assertEquals(before + 1, grid2.getAdapter().getCount());
        int last = grid2.getAdapter().getCount() - 1;
        android.view.View tile = grid2.getAdapter().getView(last, null, grid2);
        // The long-click listener is called directly, giving the last tile, which is the one just
        // added.
        grid2.getOnItemLongClickListener().onItemLongClick(grid2, tile, last, last);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the deletion reach the adapter before the count is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, grid2.getAdapter().getCount());
    }

    @Test
    public void ofImagesPickedTogetherTheFirstIsOpened() throws Exception {
        MineTabActivity mine = tab("MINE", MineTabActivity.class);
        GridView grid = (GridView) mine.findViewById(R.id.y);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Intent picker = shadowOf(mine).getNextStartedActivityForResult().intent;
        Uri first = Uri.parse("content://media/external/images/1");
        ClipData picked = ClipData.newRawUri("data", first);
        // Two images are picked together. Only the first is expected to reach the set screen.
        picked.addItem(new ClipData.Item(Uri.parse("content://media/external/images/2")));
        Intent result = new Intent();
        result.setClipData(picked);
        shadowOf(mine).receiveResult(picker, Activity.RESULT_OK, result);
        assertEquals(first, started(WallpaperSetActivity.class).getData());
    }

    @Test
    public void aPickedImageWithoutExtensionIsSetAndCropped() throws Exception {
        tab("MINE", MineTabActivity.class);
        // A name with no extension checks that the thumbnail still gets a .png name.
        File picked = new File(FileUtils.cacheDir, "noext");
        Files.copy(new File("stubs/data/wallpaper/forest.png").toPath(), picked.toPath(), StandardCopyOption.REPLACE_EXISTING);
        Intent intent = new Intent().setData(Uri.fromFile(picked));
        WallpaperSetActivity set = Robolectric.buildActivity(WallpaperSetActivity.class, intent).setup().get();
        set.findViewById(R.id.apply_button).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitFor(set::isFinishing);
        assertTrue(new File(FileUtils.wallpaperDir + "thumb/noext.png").exists());

        // The same file intent is reused, so the cropper opens the image just set.
        WallpaperCropperActivity cropper = Robolectric.buildActivity(WallpaperCropperActivity.class, intent).setup().get();
        waitFor(() -> cropper.findViewById(R.id.loading_layout).getVisibility() != 0);
        cropper.findViewById(R.id.apply_button).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitFor(cropper::isFinishing);
    }

    @Test
    public void theCroppersSaveButtonSetsTheCrop() throws Exception {
        tab("WALLPAPER", WallpaperTabActivity.class);
        File picked = new File(FileUtils.cacheDir, "saved.png");
        Files.copy(new File("stubs/data/wallpaper/forest.png").toPath(), picked.toPath(), StandardCopyOption.REPLACE_EXISTING);
        WallpaperCropperActivity cropper = Robolectric.buildActivity(WallpaperCropperActivity.class,
                new Intent().setData(Uri.fromFile(picked))).setup().get();
        cropper.findViewById(R.id.save_button).performClick();
        // Item 0 after the save button is expected to set the home wallpaper and write the
        // thumbnail.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitFor(cropper::isFinishing);
        assertNotNull(shadowOf(WallpaperManager.getInstance(cropper)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertTrue(new File(FileUtils.wallpaperDir + "thumb/saved.png").exists());
    }
}
