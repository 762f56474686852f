/*
 * Shows one of the bundled HTML pages (help, about, privacy policy or terms) in a WebView, picked
 * by integer extras on the launching intent, which also decide whether the window has a title bar.
 * A WebViewClient shows a spinner while a page loads in the default cache mode. On a load error it
 * switches the WebView to cache-first mode and reloads the failing URL. Back steps through the
 * WebView history before leaving the activity, and pause and resume are reported to the analytics
 * agent.
 */
package com.p.launcher.setting;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.analytics.agent.AnalyticsAgent;
import com.welrovan.plauncher.R;

public class HelpActivity extends BaseCompatActivity {

    /**
     * Set in onCreate, then destroyed and cleared in onDestroy.
     */
    WebView mWebView = null;

    /**
     * Created lazily on the first page start and reused for later loads.
     */
    ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 100 hides the title bar, 101 (the default) keeps it
        int showOrHideTitl = getIntent().getIntExtra("show_or_hide_title", 101);
        // Window features must be requested before content is added, so this check runs ahead of
        // super.onCreate and setContentView.
        if (showOrHideTitl == 100) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        super.onCreate(savedInstanceState);

        setContentView(R.layout.help_view);

        mWebView = findViewById(R.id.webview);
        mWebView.setVisibility(View.VISIBLE);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.setWebViewClient(mWebViewClient);
        String url = null;
        // 201 (also used when the extra is absent) loads help, 202 about, 205 privacy and 206
        // terms; the last three also retitle the window.
        int webviewSelect = getIntent().getIntExtra("switch_webview_select", 201);
        switch (webviewSelect) {
            case 201:
                url = "file:///android_asset/help.html";
                break;
            case 202:
                url = "file:///android_asset/about.html";
                setTitle(R.string.about);
                break;
            case 205:
                url = "file:///android_asset/privacy.html";
                setTitle(R.string.pref_privacy_policy);
                break;
            case 206:
                url = "file:///android_asset/terms.html";
                setTitle(R.string.pref_terms_of_service);
                break;
            default:
                break;
        }
        mWebView.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check makes a repeated call harmless, and clearing the field drops the
        // reference to the destroyed view.
        if (null != mWebView) {
            mWebView.destroy();
            mWebView = null;
        }
    }

    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Only loads in the default cache mode show the spinner, so the reload that
            // onReceivedError starts in cache-first mode runs without it.
            if (view.getSettings().getCacheMode() == WebSettings.LOAD_DEFAULT) {
                if (mProgressDialog == null) {
                    mProgressDialog = new ProgressDialog(HelpActivity.this);
                    mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    mProgressDialog.setMessage("loading\u2026");
                    mProgressDialog.setCancelable(true);
                }
                mProgressDialog.show();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Retry once from the cache when the network load fails
            if (view.getSettings().getCacheMode() == WebSettings.LOAD_DEFAULT) {
                // After this the mode no longer equals LOAD_DEFAULT, so a later error skips the
                // retry and the reload happens at most once for this WebView.
                view.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                view.loadUrl(failingUrl);
            }
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        }

    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the page history inside the WebView and reaches the activity only when
        // there is nothing left to go back to.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsAgent.onResume(this);
    }
}
