package com.p.launcher.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.webkit.WebView;

import com.welrovan.plauncher.R;

import java.io.InputStream;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void helpPagesLoadTheirBundledPages() throws Exception {
        int[] selects = {201, 202, 205, 206};
        String[] pages = {"help", "about", "privacy", "terms"};
        for (int i = 0; i < selects.length; i++) {
            Intent intent = new Intent().putExtra("switch_webview_select", selects[i]);
            HelpActivity help = Robolectric.buildActivity(HelpActivity.class, intent).setup().get();
            WebView webView = help.findViewById(R.id.webview);
            String url = shadowOf(webView).getLastLoadedUrl();
            assertEquals("file:///android_asset/" + pages[i] + ".html", url);
            try (InputStream page = help.getAssets().open(pages[i] + ".html")) {
                assertTrue(new Scanner(page).useDelimiter("\\A").next().contains("<body>"));
            }
        }
    }
}
