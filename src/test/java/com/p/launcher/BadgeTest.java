/*
 * Tests notification badges on drawer icons, from choosing the badged apps in the settings list to
 * ShowBadgeListenerService receiving posted and removed notifications. hasBadge renders one drawer
 * icon into a bitmap and scans it for the badge background colour. notify adds an active
 * notification through the service's shadow and returns it, so the test can then post or remove
 * that same object. The set of badged apps is stored with BadgeSettingData before the Launcher
 * starts.
 */
package com.p.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.widget.ListView;

import com.p.launcher.allapps.horizontal.AppsCustomizePagedView;
import com.p.launcher.appbadge.BadgeSettingData;
import com.p.launcher.appbadge.DefaultBadgeAppsActivity;
import com.p.launcher.appbadge.ShowBadgeListenerService;
import com.welrovan.plauncher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics mode makes drawing into a Bitmap produce real pixels, which hasBadge needs to
 * find the badge colour.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BadgeTest {

    /** Whether the drawer's icon of the app shows the badge's colour. */
    private static boolean hasBadge(AppsCustomizePagedView drawer, String label) {
        CellLayout page = (CellLayout) drawer.getPageAt(0);
        // The label must be on page 0. Its reading-order index becomes a cell: in a grid four
        // wide, index 6 gives column 2, row 1.
        int index = DrawerTest.labels(drawer, 0).indexOf(label);
        BubbleTextView icon = (BubbleTextView) page.getChildAt(index % page.getCountX(),
                index / page.getCountX());
        Bitmap bitmap = Bitmap.createBitmap(icon.getWidth(), icon.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // As the drawer draws it: scrolled as its label is.
        canvas.translate(-icon.getScrollX(), -icon.getScrollY());
        icon.draw(canvas);
        int badge = icon.getResources().getColor(R.color.badge_bg_color);
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                // Only exact colour matches count, so blended edge pixels never do, and a single
                // matching pixel is enough.
                if (bitmap.getPixel(x, y) == badge) {
                    return true;
                }
            }
        }
        return false;
    }

    private static StatusBarNotification notify(ShowBadgeListenerService service, String pkg) {
        shadowOf(service).addActiveNotification(pkg, 1, new Notification());
        StatusBarNotification[] active = service.getActiveNotifications();
        // The notification just added is read back as the last active entry, so the test posts and
        // later removes the very object the service lists.
        return active[active.length - 1];
    }

    @Test
    public void theCounterRowChoosesTheAppsAndAsksForNotificationAccess() {
        TestApps.install("com.example.chatter", "Chatter", null);
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        DefaultBadgeAppsActivity.startActivity(settings);
        DefaultBadgeAppsActivity choose = Robolectric.buildActivity(DefaultBadgeAppsActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();

        ((ListView) choose.findViewById(R.id.select_apps_list)).performItemClick(null, 0, 0);
        choose.findViewById(R.id.select_apps_done).performClick();
        // The setting saved after Done is the chosen package's name. The next recorded start must
        // be the notification-listener settings screen.
        assertEquals("com.example.chatter", BadgeSettingData.getShowBadgeApps(settings));
        Intent access = shadowOf(choose).getNextStartedActivity();
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, access.getAction());
    }

    @Test
    public void aNotificationOfAnEnabledAppBadgesItsDrawerIconUntilItIsRemoved() {
        TestApps.install("com.example.chatter", "Chatter", null);
        TestApps.install("com.example.mail", "Mail", null);
        BadgeSettingData.setShowBadgeApps(RuntimeEnvironment.getApplication(), "com.example.chatter");
        ShowBadgeListenerService service = Robolectric.buildService(ShowBadgeListenerService.class)
                .create().get();
        AppsCustomizePagedView drawer = DrawerTest.openDrawer(TestApps.startLauncher());
        assertFalse(hasBadge(drawer, "Chatter"));

        StatusBarNotification message = notify(service, "com.example.chatter");
        service.onNotificationPosted(message);
        // Mail also posts but is not in the enabled list, which checks that only enabled apps get
        // a badge.
        service.onNotificationPosted(notify(service, "com.example.mail"));
        // Idling lets the posted notification's effect reach the drawer icons before they are
        // drawn.
        TestApps.idle();
        assertTrue(hasBadge(drawer, "Chatter"));
        assertFalse(hasBadge(drawer, "Mail"));

        // Removing the same StatusBarNotification object must clear Chatter's badge again.
        service.onNotificationRemoved(message);
        TestApps.idle();
        assertFalse(hasBadge(drawer, "Chatter"));
    }

    @Test
    public void aStartingLauncherAsksForTheNotificationsAlreadyThere() {
        TestApps.install("com.example.chatter", "Chatter", null);
        BadgeSettingData.setShowBadgeApps(RuntimeEnvironment.getApplication(), "com.example.chatter");
        ShowBadgeListenerService service = Robolectric.buildService(ShowBadgeListenerService.class)
                .create().get();
        // The notification is only made active and never posted, so a badge after start can only
        // come from the Launcher reading the notifications already there.
        notify(service, "com.example.chatter");

        assertTrue(hasBadge(DrawerTest.openDrawer(TestApps.startLauncher()), "Chatter"));
    }
}
