/*
 * Posted by AppLoadHandler after a row's icon and label have loaded, so the cleaner list can be
 * refreshed.
 */
package com.welrovan.sidebar;

final class NotifyAdapterRunnable
    implements Runnable
{

    final AppLoadHandler handler;

    NotifyAdapterRunnable(AppLoadHandler appLoadHandler)
    {
        handler = appLoadHandler;
    }

    @Override
    public final void run()
    {
        // If the adapter is not set yet, nothing is refreshed.
        if (handler.activity.mInstallAdapter != null)
            handler.activity.mInstallAdapter.notifyDataSetChanged();
    }
}
