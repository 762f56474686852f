/*
 * A Handler on the looper of the thread that creates it. handleMessage adds nothing to the
 * default, so it serves to post runnables.
 */
package com.welrovan.theme.store;

import android.os.Handler;
import android.os.Message;

final class MineThemeHandler extends Handler {
    final MineThemeView owner;

    MineThemeHandler(MineThemeView mineThemeView) {
        super();
        this.owner = mineThemeView;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
    }
}
