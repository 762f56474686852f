/*
 * Follows page loads for WebviewActivity. The first finish on the main thread hides and detaches
 * the activity's loadingBar and stops there. The next finish only clears firstLoad, and every
 * finish after that calls com.b.a.b.b with new_news_inside_click_jump. The other overrides keep
 * the default WebViewClient behavior.
 */
package com.p.ad;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class WebviewPageClient extends WebViewClient {
	
	final WebviewActivity activity;
	
	WebviewPageClient(final WebviewActivity activity) {
        this.activity = activity;
	}

	@Override
	public final void onPageFinished(final WebView webView, final String s) {
		super.onPageFinished(webView, s);
		// The bar is only touched on the main thread; on another thread the call falls through to
		// the firstLoad step.
		if (this.activity.loadingBar != null) {
			if (this.activity.getMainLooper().getThread() == Thread.currentThread()) {
				this.activity.loadingBar.setVisibility(View.GONE);
				ViewGroup parent = ((ViewGroup) this.activity.loadingBar.getParent());
	            if (parent != null) {
                    parent.removeView(this.activity.loadingBar);
	                this.activity.loadingBar = null;
	                // Returning here keeps the finish that removes the bar away from the firstLoad
	                // step; pages 1, 2 and 3 give: bar removed, firstLoad cleared, call made.
	                return;
	            }
			}
		}
		if(this.activity.firstLoad){
			this.activity.firstLoad = false;
		}else{
			com.b.a.b.b(this.activity.getApplicationContext(), "new_news_inside_click_jump");
		}
	}
	
	@Override
	public final void onPageStarted(WebView webView, String s, Bitmap bitmap) {
		super.onPageStarted(webView, s, bitmap);
	}

	@Override
	public final void onReceivedSslError(WebView webView,
			SslErrorHandler sslErrorHandler, SslError sslError) {
		// The default handling cancels the load on any certificate error.
		super.onReceivedSslError(webView, sslErrorHandler, sslError);
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView webView, String s) {
		return super.shouldOverrideUrlLoading(webView, s);
	}

}
