/*
 * Tests the horizontal all-apps drawer: its icons sorted by name, the first row of page 0 filled
 * by recent launches and new installs, page jumps from the letter ruler, and the menu item that
 * shows labels. openDrawer clicks the dock children that carry no ItemInfo tag and then waits for
 * the drawer to open. labels reads one page's icon texts row by row. BadgeTest reuses both
 * helpers. When the first row holds suggestions, its unused cells appear in labels as empty
 * strings ahead of the sorted apps.
 */
package com.p.launcher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.p.launcher.allapps.horizontal.AppsCustomizePagedView;
import com.p.launcher.view.RulerView;
import com.welrovan.plauncher.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowListPopupWindow;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    /** Opens the drawer from the dock's all-apps button and lets it fade in. */
    static AppsCustomizePagedView openDrawer(Launcher launcher) {
        ViewGroup hotseat = (ViewGroup) launcher.findViewById(R.id.hotseat);
        for (int i = 0; i < hotseat.getChildCount(); i++) {
            View icon = hotseat.getChildAt(i);
            // App icons in the dock carry an ItemInfo tag. Each child without one is treated as
            // the all-apps button and clicked.
            if (!(icon.getTag() instanceof ItemInfo)) {
                icon.performClick();
            }
        }
        // 300 ms of main-looper time lets the drawer finish opening before the caller inspects it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return (AppsCustomizePagedView) launcher.findViewById(R.id.apps_customize_pane_content);
    }

    /** The labels of the page's icons in reading order. */
    static List<String> labels(AppsCustomizePagedView drawer, int page) {
        CellLayout layout = (CellLayout) drawer.getPageAt(page);
        List<String> labels = new ArrayList<>();
        for (int y = 0; y < layout.getCountY(); y++) {
            for (int x = 0; x < layout.getCountX(); x++) {
                View icon = layout.getChildAt(x, y);
                // Empty cells are skipped, so list positions match cells only while the grid has
                // no gaps. Cells with blank text still add "".
                if (icon != null) {
                    labels.add(((BubbleTextView) icon).getText().toString());
                }
            }
        }
        return labels;
    }

    @Test
    public void theDrawerListsTheAppsByName() {
        TestApps.install("com.example.zeta", "Zeta", null);
        TestApps.install("com.example.alpha", "alpha", null);
        TestApps.install("com.example.mike", "Mike", null);
        AppsCustomizePagedView drawer = openDrawer(TestApps.startLauncher());

        // The sort ignores case: lowercase "alpha" comes before "Mike". The expected list also
        // includes the entry "P Launcher".
        assertEquals(List.of("alpha", "Mike", "P Launcher", "Zeta"), labels(drawer, 0));
    }

    @Test
    public void tappingAnIconStartsItsAppAndItComesBackInTheRecentRow() {
        ComponentName zeta = TestApps.install("com.example.zeta", "Zeta", null);
        TestApps.install("com.example.alpha", "Alpha", null);
        Launcher launcher = TestApps.startLauncher();
        AppsCustomizePagedView drawer = openDrawer(launcher);

        CellLayout page = (CellLayout) drawer.getPageAt(0);
        // Cell (2, 0) is the third name in the sorted row Alpha, P Launcher, Zeta, which is Zeta.
        page.getChildAt(2, 0).performClick();
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(zeta, started.getComponent());

        launcher.onBackPressed();
        openDrawer(launcher);
        // The same drawer view is reused after reopening. Zeta now leads the first row, three
        // blank cells follow, then the full sorted list.
        assertEquals(List.of("Zeta", "", "", "", "Alpha", "P Launcher", "Zeta"), labels(drawer, 0));
    }

    @Test
    public void aRulerLetterTurnsToThePageOfItsFirstApp() {
        // Twenty apps, App 10 through App 29, fill page 0 so that Zeta falls onto page 1.
        for (int i = 10; i < 30; i++) {
            TestApps.install("com.example.app" + i, "App " + i, null);
        }
        TestApps.install("com.example.zeta", "Zeta", null);
        Launcher launcher = TestApps.startLauncher();
        AppsCustomizePagedView drawer = openDrawer(launcher);
        assertEquals(0, drawer.getNextPage());

        // The ruler holds "1" (recent apps), "A", "P" and "Z" on rows of equal height.
        RulerView ruler = launcher.getAppsView().getRulerView();
        // The height inside the padding is split into four equal rows. A y of 3.5 rows is the
        // middle of the fourth row, the "Z".
        float row = (ruler.getHeight() - ruler.getPaddingTop() - ruler.getPaddingBottom()) / 4f;
        long now = SystemClock.uptimeMillis();
        ruler.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN,
                ruler.getWidth() / 2f, ruler.getPaddingTop() + 3.5f * row, 0));

        // The drawer turns to page 1, where Zeta is the second label.
        assertEquals(1, drawer.getNextPage());
        assertEquals("Zeta", labels(drawer, 1).get(1));
    }

    @Test
    public void aNewInstallJoinsTheGridAndTheRecentRow() {
        Launcher launcher = TestApps.startLauncher();
        AppsCustomizePagedView drawer = openDrawer(launcher);

        TestApps.install("com.example.news", "News", null);
        // The broadcast carries a package: URI naming the app that was just installed.
        launcher.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED,
                Uri.parse("package:com.example.news")));
        TestApps.idle();

        View first = ((CellLayout) drawer.getPageAt(0)).getChildAt(0, 0);
        // The new app appears first with TYPE_NEW_INSTALL and also takes its place in the sorted
        // grid.
        assertEquals(SuggestAppInfo.TYPE_NEW_INSTALL, ((SuggestAppInfo) first.getTag()).infoType);
        assertEquals(List.of("News", "", "", "", "News", "P Launcher"), labels(drawer, 0));
    }

    @Test
    public void theMenuShowsTheLabels() {
        TestApps.install("com.example.alpha", "Alpha", null);
        Launcher launcher = TestApps.startLauncher();
        AppsCustomizePagedView drawer = openDrawer(launcher);
        BubbleTextView icon = (BubbleTextView) ((CellLayout) drawer.getPageAt(0)).getChildAt(0, 0);
        // Labels start transparent, and the menu's first item must turn them white.
        assertEquals(Color.TRANSPARENT, icon.getCurrentTextColor());

        launcher.findViewById(R.id.apps_customize_menu).performClick();
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(0);

        icon = (BubbleTextView) ((CellLayout) drawer.getPageAt(0)).getChildAt(0, 0);
        assertEquals(Color.WHITE, icon.getCurrentTextColor());
    }
}
