/*
 * On a click, calls uninstallAPK for each selected row in the cleaner list, so one tap can start
 * several uninstalls. When nothing is selected, it shows a toast instead.
 */
package com.welrovan.sidebar;

import android.view.View;
import android.widget.Toast;

import com.calvetec.model.AppListItem;

import java.util.Iterator;

final class UninstallClickListener
    implements android.view.View.OnClickListener
{

    final CleanerActivity activity;

    UninstallClickListener(CleanerActivity cleanerActivity)
    {
        activity = cleanerActivity;
    }

    @Override
    public final void onClick(View view)
    {
        boolean anySelected = false;
        // Walks the whole list without stopping, passing each selected package to uninstallAPK in
        // list order.
        for (Iterator iterator = activity.mAppsListItem.iterator(); iterator.hasNext();)
        {
            AppListItem applistitem = (AppListItem)iterator.next();
            if (applistitem.isSelected())
            {
                anySelected = true;
                (new StringBuilder("\u6B63\u5728\u6E05\u7406")).append(applistitem.label);
                activity.uninstallAPK(applistitem.packageName);
            }
        }

        // The toast appears only when the loop found no selected item.
        if (!anySelected)
            Toast.makeText(activity, R.string.sidebar_nothing_selected, Toast.LENGTH_SHORT).show();
    }
}
