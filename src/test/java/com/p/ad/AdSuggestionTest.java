package com.p.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.facebook.ads.ab;
import com.facebook.ads.as;
import com.p.launcher.CellLayout;
import com.p.launcher.Launcher;
import com.p.launcher.LauncherModel;
import com.p.launcher.SuggestAppInfo;
import com.p.launcher.allapps.horizontal.AppsCustomizePagedView;
import com.stubserver.StubServer;
import com.welrovan.plauncher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdSuggestionTest {

    @Test
    public void handedAdShowsInTheDrawerRowAndOpensItsCard() throws Exception {
        StubServer server = StubServer.start();
        try {
            // The icon address points at the local server, so loading the icon is a request it can
            // answer.
            String icon = server.base() + "/ads/icon.png";
            as.hand(new ab("Stand-in ad", "An ad handed to the stand-in", "Install", icon, icon));
            Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
            AppsCustomizePagedView drawer = (AppsCustomizePagedView) launcher.findViewById(R.id.apps_customize_pane_content);

            // The drawer asks again each time it opens; the ad shows once its icon is loaded.
            View suggestion = null;
            // At most 500 rounds of 10 ms, about five seconds. If no suggestion shows, it stays
            // null and the cast below fails.
            for (int i = 0; i < 500 && suggestion == null; i++) {
                Thread.sleep(10);
                // The model loads on the worker looper. The main looper then lays out what it
                // posted.
                shadowOf(LauncherModel.getWorkerLooper()).idle();
                launcher.showAppsView(false, true, true);
                shadowOf(Looper.getMainLooper()).idle();
                View first = ((CellLayout) drawer.getPageAt(0)).getChildAt(0, 0);
                suggestion = first != null && first.getTag() instanceof SuggestAppInfo ? first : null;
            }
            assertEquals(102, ((SuggestAppInfo) suggestion.getTag()).infoType);

            suggestion.performClick();
            TextView title = (TextView) launcher.getDragLayer().findViewById(R.id.fb_ad_title);
            assertEquals("Stand-in ad", title.getText().toString());
            launcher.getDragLayer().findViewById(R.id.close).performClick();
            // Closing removes the card's views from the drag layer.
            assertNull(launcher.getDragLayer().findViewById(R.id.fb_ad_title));
        } finally {
            // Stops the server even when an assertion fails.
            server.stop();
        }
    }
}
