/*
 * Forwards a click on the download button to its listener as onTabSelected with the button's
 * current state, and does nothing when no listener is set.
 */
package com.welrovan.theme.store;

import android.view.View;

final class DownloadButtonClickListener implements View.OnClickListener {

    final DownLoadButton button;

    DownloadButtonClickListener(DownLoadButton bt) {
        button = bt;
    }

    @Override
    public final void onClick(View v) {
        if (button.listener != null) {
            button.listener.onTabSelected(button.state);
        }
    }

}
