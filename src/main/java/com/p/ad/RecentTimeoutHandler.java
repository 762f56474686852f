/*
 * Sets FbRecentAdManager from LOADING back to IDLE when the five-minute timeout message arrives,
 * so the next read can start a new request.
 */
package com.p.ad;

import android.os.Handler;
import android.os.Message;

final class RecentTimeoutHandler extends Handler {
    final FbRecentAdManager manager;

    RecentTimeoutHandler(final FbRecentAdManager kkFacebookAdManager) {
        this.manager = kkFacebookAdManager;
    }

    @Override
    public final void handleMessage(final Message message) {
        super.handleMessage(message);
        // Messages other than 1001, the code loadAd sends, are ignored, and an ad that loaded in
        // time is left as it is.
        switch (message.what) {
            case 1001: {
                // A request still loading after the timeout may be started again
                if (this.manager.state == FbRecentState.LOADING) {
                    final String tag = FbRecentAdManager.TAG;
                    this.manager.state = FbRecentState.IDLE;
                }
            }
        }
    }
}
