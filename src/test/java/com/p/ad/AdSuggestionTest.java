package com.p.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.ads.ab;
import com.facebook.ads.as;
import com.p.launcher.AppInfo;
import com.p.launcher.Launcher;
import com.p.launcher.SuggestAppInfo;
import com.stubserver.StubServer;
import com.welrovan.plauncher.R;

import java.util.ArrayList;
import java.util.List;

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
            String icon = server.base() + "/ads/icon.png";
            as.hand(new ab("Stand-in ad", "An ad handed to the stand-in", "Install", icon, icon));
            Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();

            // The drawer asks again on each refresh; the icon shows once it is loaded.
            ArrayList<AppInfo> row = FbRecentAdManager.getRecentAppInfos(launcher);
            for (int i = 0; i < 500 && row.isEmpty(); i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
                row = FbRecentAdManager.getRecentAppInfos(launcher);
            }
            SuggestAppInfo suggestion = (SuggestAppInfo) row.get(0);
            assertEquals(102, suggestion.infoType);
            assertEquals("Stand-in ad", suggestion.title);

            // The drawer's tap opens the ad's card as AppsCustomizePagedView$9 does.
            NativeAdView card = (NativeAdView) LayoutInflater.from(launcher).inflate(R.layout.native_ad_recommend, null);
            ((ViewGroup) launcher.findViewById(android.R.id.content)).addView(card);
            card.setNativeAd(suggestion.mNativeAdWeak);
            card.setCornerRadius(40);
            List<View> clicked = new ArrayList<>();
            card.setAdListener(clicked::add);
            card.render();
            TextView title = (TextView) card.findViewById(R.id.fb_ad_title);
            assertEquals("Stand-in ad", title.getText().toString());
            assertEquals(View.VISIBLE, card.findViewById(R.id.fb_recommend_container).getVisibility());
            assertTrue(title.performClick());
            assertEquals(title, clicked.get(0));
        } finally {
            server.stop();
        }
    }
}
