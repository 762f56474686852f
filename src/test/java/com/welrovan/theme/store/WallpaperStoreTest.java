package com.welrovan.theme.store;

import static com.welrovan.theme.store.ThemeStoreTest.tab;
import static com.welrovan.theme.store.ThemeStoreTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.widget.GridView;

import com.stubserver.StubServer;
import com.welrovan.theme.R;
import com.welrovan.theme.store.store.FileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class WallpaperStoreTest {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start();
        new File(FileUtils.wallpaperDir + "config.json").delete();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aCategorysWallpaperIsSetAsTheHomeWallpaper() throws Exception {
        WallpaperTabActivity store = tab("WALLPAPER", WallpaperTabActivity.class);
        waitFor(() -> new File(FileUtils.wallpaperDir + "config.json").exists());
        GridView tiles = (GridView) store.findViewById(R.id.category_grid);
        tiles.performItemClick(tiles.getAdapter().getView(0, null, tiles), 0, 0);
        WallpaperEachCategoryActivity nature = Robolectric.buildActivity(WallpaperEachCategoryActivity.class,
                shadowOf(store).getNextStartedActivity()).setup().get();
        GridView wallpapers = (GridView) nature.findViewById(R.id.wallpaper_grid);
        assertEquals(2, wallpapers.getAdapter().getCount());

        wallpapers.performItemClick(wallpapers.getAdapter().getView(0, null, wallpapers), 0, 0);
        WallpaperSetActivity set = Robolectric.buildActivity(WallpaperSetActivity.class,
                shadowOf(nature).getNextStartedActivity()).setup().get();
        waitFor(() -> set.findViewById(R.id.loading_layout).getVisibility() != 0);
        set.findViewById(R.id.apply_button).performClick();
        AlertDialog targets = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(targets).clickOnItem(0);
        WallpaperManager manager = WallpaperManager.getInstance(set);
        waitFor(() -> shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM) != null);
        waitFor(set::isFinishing);
        assertEquals("finish", shadowOf(set).getResultIntent().getStringExtra("order"));
        assertTrue(new File(FileUtils.wallpaperDir + "forest.jpg").exists());
    }
}
