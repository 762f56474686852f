/*
 * Delayed-message handler that sets FbPopupAdManager back to IDLE if a request is still LOADING
 * five minutes after it started, so startRequest can run again. It is bound to the looper of the
 * thread that creates the manager.
 */
package com.p.ad;

import android.os.Handler;
import android.os.Message;

final class PopupTimeoutHandler extends Handler {
    final FbPopupAdManager manager;

    PopupTimeoutHandler(final FbPopupAdManager kkFacebookAdManager) {
        this.manager = kkFacebookAdManager;
    }

    @Override
    public final void handleMessage(final Message message) {
        super.handleMessage(message);
        // Only what code 1001, the message startRequest queues, is handled.
        switch (message.what) {
            case 1001: {
                // A request still loading after the timeout may be started again
                if (this.manager.state == FbPopupState.LOADING) {
                    final String tag = FbPopupAdManager.TAG;
                    this.manager.state = FbPopupState.IDLE;
                    return;
                }
                break;
            }
        }
    }
}
