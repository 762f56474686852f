package com.p.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.facebook.ads.ab;
import com.facebook.ads.as;
import com.p.launcher.CellLayout;
import com.p.launcher.Launcher;
import com.p.launcher.SuggestAppInfo;
import com.p.launcher.TestApps;
import com.p.launcher.allapps.horizontal.AppsCustomizePagedView;
import com.stubserver.StubServer;
import com.welrovan.plauncher.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdSuggestionTest {

    @Test
    public void handedAdShowsInTheDrawerRowAndOpensItsCard() throws Exception {
        StubServer server = StubServer.start();
        Context app = RuntimeEnvironment.getApplication();
        try {
            String icon = server.base() + "/ads/icon.png";
            as.hand(new ab("Stand-in ad", "An ad handed to the stand-in", "Install", icon, icon));
            Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
            AppsCustomizePagedView drawer = (AppsCustomizePagedView) launcher.findViewById(R.id.apps_customize_pane_content);

            // The drawer's first row, bound when the apps load, starts the ad load; the next
            // opening shows the ad at once, and its icon when that has loaded.
            TestApps.idle();
            launcher.showAppsView(false, true, true);
            shadowOf(Looper.getMainLooper()).idle();
            View suggestion = ((CellLayout) drawer.getPageAt(0)).getChildAt(0, 0);
            SuggestAppInfo ad = (SuggestAppInfo) suggestion.getTag();
            assertEquals(102, ad.infoType);
            // Picasso hands its loads over in batches a moment apart, so the clock is moved on.
            for (int i = 0; i < 500 && ad.iconBitmap == null; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            }
            assertNotNull(ad.iconBitmap);

            suggestion.performClick();
            TextView title = (TextView) launcher.getDragLayer().findViewById(R.id.fb_ad_title);
            assertEquals("Stand-in ad", title.getText().toString());
            launcher.getDragLayer().findViewById(R.id.close).performClick();
            assertNull(launcher.getDragLayer().findViewById(R.id.fb_ad_title));
        } finally {
            // The ad's time runs out and the reload finds none, so the tests after this one,
            // which share the manager, start without it.
            app.getSharedPreferences("charging_version_name", 4).edit().remove("pref_fb_ad_recent_suc_time").commit();
            FbRecentAdManager.getInstance(app).refresh(app);
            server.stop();
        }
    }
}
