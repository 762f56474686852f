/*
 * Handles taps in the cleaner list. An item with appType 1 has its selection flipped and the list
 * is redrawn. Any other item only shows a toast built from its label followed by the
 * not-selectable string.
 */
package com.welrovan.sidebar;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.calvetec.model.AppListItem;

final class ItemToggleListener
    implements android.widget.AdapterView.OnItemClickListener
{

    final CleanerActivity activity;

    ItemToggleListener(CleanerActivity cleanerActivity)
    {
        activity = cleanerActivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
    {
        AppListItem applistitem = (AppListItem)activity.mAppsListItem.get(i);
        if (applistitem.appType == 1)
        {
            boolean selected;
            // Flips the selection: an unselected item becomes selected, and a selected one becomes
            // unselected.
            if (!applistitem.isSelected())
                selected = true;
            else
                selected = false;
            applistitem.setSelected(selected);
            // Redraws the list so the row's checkbox, which is bound from isSelected, shows the
            // new state.
            activity.mInstallAdapter.notifyDataSetChanged();
        } else
        {
            Toast toast = Toast.makeText(activity, (new StringBuilder()).append(applistitem.label).append(activity.getResources().getString(R.string.sidebar_not_selectable)).toString(), Toast.LENGTH_SHORT);
            toast.show();
            return;
        }
    }
}
