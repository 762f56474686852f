package com.welrovan.theme.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.stubserver.StubServer;
import com.welrovan.theme.R;
import com.welrovan.theme.store.store.ThemeFileUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ThemeStoreTest {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start();
        ThemeFileUtil.deleteFile(ThemeFileUtil.themeDir);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Opens the store as settings and the desktop shortcut do, on the given tab. The tab host runs
     * its tabs' activities through a LocalActivityManager, which Robolectric does not run, so the
     * tab's activity is started with the intent the host gave the tab.
     */
    static <T extends android.app.Activity> T tab(String tag, Class<T> page) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KKStoreTabHostActivity.class).putExtra("EXTRA_TAB_STRING", tag);
        KKStoreTabHostActivity host = Robolectric.buildActivity(KKStoreTabHostActivity.class, intent).setup().get();
        waitFor(() -> host.radioGroup != null);
        assertEquals(tag, host.tabHost.getCurrentTabTag());
        return Robolectric.buildActivity(page, new Intent(host, page)).setup().get();
    }

    @Test
    public void themeTabListsTheLatestThemesAndLikingPostsAVote() throws Exception {
        ThemeTabActivity store = tab("THEME", ThemeTabActivity.class);
        GridView latest = (GridView) store.latestView.findViewById(R.id.l);
        waitFor(() -> latest.getAdapter() != null && latest.getAdapter().getCount() == 2);
        View blue = latest.getAdapter().getView(0, null, latest);
        assertEquals("Blue", ((TextView) blue.findViewById(R.id.P)).getText().toString());

        blue.findViewById(R.id.M).performClick();
        waitFor(() -> server.requests().stream().anyMatch(r -> r.path.equals("/upvote/get_upvote.php")));
        StubServer.Request vote = server.requests().stream().filter(r -> r.path.equals("/upvote/get_upvote.php")).findFirst().get();
        assertEquals("theme", vote.params.get("class"));
        assertEquals("Blue", vote.params.get("name"));
        assertEquals("1", vote.params.get("vote"));
        assertEquals("13", ((TextView) blue.findViewById(R.id.O)).getText().toString());
    }
}
