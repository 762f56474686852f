/*
 * On a package-removed broadcast, drops the matching row from the cleaner activity's list and
 * refreshes the adapter.
 */
package com.welrovan.sidebar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calvetec.model.AppListItem;

import java.util.Iterator;

final class PackageRemovedReceiver extends BroadcastReceiver
{

    final CleanerActivity activity;

    PackageRemovedReceiver(CleanerActivity cleanerActivity)
    {
        activity = cleanerActivity;
    }

    PackageRemovedReceiver(CleanerActivity cleanerActivity, byte ignored)
    {
        this(cleanerActivity);
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        String s = intent.getDataString();
        // Drop the "package:" prefix of the data URI
        s = s.substring(8, s.length());
        // Only the first row with this package name is removed. The loop stops right after the
        // removal, so the iterator is never advanced over the changed list.
        for (Iterator iterator = activity.mAppsListItem.iterator(); iterator.hasNext();)
        {
            AppListItem applistitem = (AppListItem)iterator.next();
            if (applistitem.packageName.equals(s))
            {
                activity.mAppsListItem.remove(applistitem);
                activity.mInstallAdapter.notifyDataSetChanged();
                break;
            }
        }
    }
}
