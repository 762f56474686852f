/*
 * Maps the three toolbar sort items to the cleaner activity's sorts on mAppsListItem, then
 * refreshes the adapter.
 */
package com.welrovan.sidebar;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

final class SortMenuListener
    implements Toolbar.OnMenuItemClickListener
{

    final CleanerActivity activity;

    SortMenuListener(CleanerActivity cleanerActivity)
    {
        activity = cleanerActivity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuitem)
    {
        if (menuitem.getItemId() == R.id.b)
            activity.sortByName(activity.mAppsListItem);
        else
        if (menuitem.getItemId() == R.id.c)
            activity.sortByCodeSize(activity.mAppsListItem);
        else
        if (menuitem.getItemId() == R.id.a)
            activity.sortByInstallDate(activity.mAppsListItem);
        // Runs for every menu item, including ids other than the three sorts. Returning true marks
        // the click as consumed.
        activity.mInstallAdapter.notifyDataSetChanged();
        return true;
    }
}
