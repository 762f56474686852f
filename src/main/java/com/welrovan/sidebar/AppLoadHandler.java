/*
 * Runs on the looper passed in, filling an AppListItem's icon and label from its ResolveInfo. It
 * then posts a NotifyAdapterRunnable through the activity's mHandler, so the list refresh runs on
 * that handler's thread.
 */
package com.welrovan.sidebar;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.calvetec.model.AppListItem;

final class AppLoadHandler extends Handler
{

    final CleanerActivity activity;

    AppLoadHandler(CleanerActivity cleanerActivity, Looper looper)
    {
        super(looper);
        activity = cleanerActivity;
    }

    @Override
    public final void handleMessage(Message message)
    {
        super.handleMessage(message);
        // message.obj must be an AppListItem whose resolveInfo is set, or the loads below throw.
        AppListItem applistitem = (AppListItem)message.obj;
        applistitem.icon = applistitem.resolveInfo.loadIcon(activity.getPackageManager());
        // The loaded label is converted to String, so any CharSequence type is accepted here.
        applistitem.label = applistitem.resolveInfo.loadLabel(activity.getPackageManager()).toString();
        activity.mHandler.post(new NotifyAdapterRunnable(this));
    }
}
