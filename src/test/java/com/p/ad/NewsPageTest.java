/*
 * Checks that starting the news page from a running Launcher, with the SIM country set to "id",
 * makes the WebviewActivity's web view load a URL on the expected host with an Indonesian language
 * parameter.
 */
package com.p.ad;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.webkit.WebView;

import com.p.launcher.Launcher;
import com.welrovan.plauncher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewsPageTest {

    @Test
    public void newsShortcutLoadsTheRegionsPage() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        // The SIM country is set before launchIflow, because the assertion expects the region's
        // host and language in the URL.
        shadowOf((TelephonyManager) launcher.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("id");

        WebviewActivity.launchIflow(launcher);
        // Robolectric only records the intent that launchIflow started, so that intent is replayed
        // into a new WebviewActivity here.
        WebviewActivity news = Robolectric.buildActivity(WebviewActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();

        String url = shadowOf((WebView) news.findViewById(R.id.web_view)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://iflow.ucnews.id/") && url.contains("lang=indonesian"));
    }
}
