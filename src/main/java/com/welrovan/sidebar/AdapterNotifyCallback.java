/*
 * Handler callback that refreshes the cleaner activity's installed-app adapter for any message it
 * receives, without reading the message.
 */
package com.welrovan.sidebar;

import android.os.Handler;
import android.os.Message;

final class AdapterNotifyCallback
    implements Handler.Callback
{

    final CleanerActivity activity;

    AdapterNotifyCallback(CleanerActivity cleanerActivity)
    {
        activity = cleanerActivity;
    }

    @Override
    public final boolean handleMessage(Message message)
    {
        activity.mInstallAdapter.notifyDataSetChanged();
        // Returning true marks the message as handled, so the Handler's own handleMessage is not
        // called.
        return true;
    }
}
