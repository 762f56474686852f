/*
 * Feeds the cleaner activity's mAppsListItem into a list view, one row per app showing its label,
 * display size, icon and a selection checkbox. Each row keeps an AppRowHolder in its tag, so the
 * view lookups by id run only when a row is first inflated and recycled rows reuse them.
 */
package com.welrovan.sidebar;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvetec.model.AppListItem;

final class AppListAdapter extends BaseAdapter
{

    final CleanerActivity activity;

    AppListAdapter(CleanerActivity cleanerActivity)
    {
        activity = cleanerActivity;
    }

    @Override
    public final int getCount()
    {
        // The count reads the activity's list directly, so whoever changes that list must call
        // notifyDataSetChanged afterwards.
        return activity.mAppsListItem.size();
    }

    @Override
    public final Object getItem(int i)
    {
        // Returns the boxed position, not the item, and getItemId below gives 0 for every row.
        return Integer.valueOf(i);
    }

    @Override
    public final long getItemId(int i)
    {
        return 0L;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        AppRowHolder holder;
        if (view == null)
        {
            view = LayoutInflater.from(activity.getBaseContext()).inflate(R.layout.sidebar_cleaner_row, null);
            holder = new AppRowHolder(this);
            holder.label = view.findViewById(R.id.e);
            holder.size = view.findViewById(R.id.f);
            holder.icon = view.findViewById(R.id.d);
            holder.checkBox = view.findViewById(R.id.E);
            view.setTag(holder);
        } else
        {
            holder = (AppRowHolder)view.getTag();
        }
        // Row data is read again on every bind, so a recycled view always shows the item now at
        // position i.
        AppListItem applistitem = (AppListItem)activity.mAppsListItem.get(i);
        holder.label.setText(applistitem.label);
        holder.size.setText(applistitem.getDisplaySize());
        holder.icon.setImageDrawable(applistitem.icon);
        // The checkbox only mirrors isSelected; ItemToggleListener flips the selection and redraws
        // the list.
        holder.checkBox.setChecked(applistitem.isSelected());
        return view;
    }
}
