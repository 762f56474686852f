/*
 * Shows a news feed page in a WebView. launchIflow picks a feed address from the country code
 * given by LockScreenView and starts the activity. onCreate reads that address from the intent,
 * falls back to built-in defaults, configures the WebView and loads the page. WebviewPageClient
 * removes loadingBar once a page finishes, and onDestroy reports whether that happened before
 * tearing the WebView down. The back key walks the WebView history first.
 */
package com.p.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.charging.views.LockScreenView;
import com.welrovan.plauncher.R;
import com.p.launcher.util.MobclickAgentEvent;

public class WebviewActivity extends Activity {
    private static final String TAG = WebviewActivity.class.getName();
    WebView webView;
    ProgressBar loadingBar;
    
    public static void launchIflow(Context context) {
        Intent intent = new Intent(context, WebviewActivity.class);
        String region = LockScreenView.getCountryCode(context);
        // Only the codes "in" and "id" add an address; for any other code the intent has no
        // extras, and onCreate uses its no-extras default, which is the same address as for "in".
        if (TextUtils.equals("in", region)) {
            intent.putExtra("url_name", "http://iflow.ucnews.in/?app=YOUR_APP_ID&entry=YOUR_ENTRY_ID&entry1=icon&mi=&lang=english&ver=&sver=&bver&syver=&lt=&ct=&na=india&nt=&fr=android&nw=");
        } else if (TextUtils.equals("id", region)) {
            intent.putExtra("url_name", "http://iflow.ucnews.id/?app=YOUR_APP_ID&entry=YOUR_ENTRY_ID&entry1=icon&mi=&lang=indonesian&ver=&sver=&bver&syver=&lt=&ct=&na=indonesia&nt=&fr=android&nw=");
        }
        // Any exception from startActivity is swallowed, so a failed launch gives no sign.
        try{
            context.startActivity(intent);
        }catch(Exception e){

        }
    }
    
    /**
     * Read and cleared by WebviewPageClient to tell the first finished page after the loading bar
     * from later ones.
     */
    boolean firstLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_main);
        webView = findViewById(R.id.web_view);
        loadingBar = findViewById(R.id.web_loading);
        
        Bundle bundle = getIntent().getExtras();
        String url;
        
        if (bundle != null) {
            // An intent with extras but no url_name falls back to the same address as the "id"
            // branch.
            url = bundle.getString("url_name", "http://iflow.ucnews.id/?app=YOUR_APP_ID&entry=YOUR_ENTRY_ID&entry1=icon&mi=&lang=indonesian&ver=&sver=&bver&syver=&lt=&ct=&na=indonesia&nt=&fr=android&nw=");
        } else {
            url = "http://iflow.ucnews.in/?app=YOUR_APP_ID&entry=YOUR_ENTRY_ID&entry1=icon&mi=&lang=english&ver=&sver=&bver&syver=&lt=&ct=&na=india&nt=&fr=android&nw=";
        }
        
        WebSettings webSettings = webView.getSettings();
        // JavaScript and DOM storage are on for the feed page; file access is off.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setAllowFileAccess(false);
        
        webView.setWebChromeClient(new WebChromeClient());
        // With a WebViewClient set, link taps load inside this WebView, and page finishes reach
        // WebviewPageClient.
        webView.setWebViewClient(new WebviewPageClient(this));
        webView.loadUrl(url);
    }
    
    @Override
    protected void onDestroy() {
        if (webView != null) {
            try {
                // The WebView is detached from its parent before destroy; any exception during
                // teardown is ignored so that super.onDestroy still runs.
                ViewGroup parent = ((ViewGroup) webView.getParent());
                if (parent != null) {
                    parent.removeView(webView);
                }
                webView.stopLoading();
                WebSettings settings = webView.getSettings();
                settings.setJavaScriptEnabled(false);
                webView.removeAllViews();
                webView.destroy();
            } catch (Exception e) {
            }
        }
        // loadingBar is still non-null only if WebviewPageClient never removed it, which it does
        // when a page finishes on the main thread; the event value tells the two cases apart.
        if(loadingBar != null){
        	MobclickAgentEvent.onEvent(getApplicationContext(),
                    "new_click_desktop_news_para", "loading");
        }else{
        	MobclickAgentEvent.onEvent(getApplicationContext(),
                    "new_click_desktop_news_para", "loadend");
        }
        super.onDestroy();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through the WebView history while there is any; otherwise the default handling
        // closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause(){
        super.onPause();
        com.b.a.b.a(getApplicationContext());
    }

    @Override
    protected void onResume(){
        super.onResume();
        com.b.a.b.b(getApplicationContext());
    }
}
