package com.welrovan.sidebar;

import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageStats;
import android.os.Message;

import com.calvetec.model.AppListItem;

import java.util.List;

/**
 * Stores one package's data and code sizes in its row and signals the activity once every
 * package has reported.
 */
final class StatsObserver extends IPackageStatsObserver.Stub
{

    final CleanerActivity activity;
    final List items;

    StatsObserver(CleanerActivity cleanerActivity, List list)
    {
        activity = cleanerActivity;
        items = list;
    }

    @Override
    public final void onGetStatsCompleted(PackageStats packagestats, boolean succeeded)
    {
        // A failed lookup stores no sizes but still advances the index and counts toward the total.
        // The list is sorted by name, so the row is found by its package, not by the index
        for (AppListItem item : activity.mAppsListItem)
            if (succeeded && item.packageName.equals(packagestats.packageName))
            {
                item.dataSize = packagestats.dataSize;
                item.codeSize = packagestats.codeSize;
            }
        if (CleanerActivity.index >= items.size())
            CleanerActivity.index = 0;
        else
            CleanerActivity.index = CleanerActivity.index + 1;
        activity.lock.lock();
        try
        {
            // Counts results under the lock; when the count reaches the list size, message 1 is
            // sent and the index is reset.
            activity.count = activity.count + 1;
            // Once every package has reported, tell the activity to refresh
            if (activity.count >= items.size())
            {
                Message message = activity.myHandler.obtainMessage();
                message.what = 1;
                activity.myHandler.sendMessage(message);
                CleanerActivity.index = 0;
            }
        }
        catch (Exception exception) { }
        // The unlock runs even when the block throws, because the empty catch swallows any
        // exception first.
        activity.lock.unlock();
    }
}
