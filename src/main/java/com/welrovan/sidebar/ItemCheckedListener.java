/*
 * Keeps one row's checkbox in step with the choose-apps selection, updating both the activity's
 * selectedApps and the adapter's selectedPositions. It caps the selection at 5 apps.
 */
package com.welrovan.sidebar;

import android.support.v7.widget.RecyclerView;
import android.widget.CompoundButton;
import android.widget.Toast;

final class ItemCheckedListener
    implements android.widget.CompoundButton.OnCheckedChangeListener
{

    final ChooseAppsAdapter adapter;
    final RecyclerView.ViewHolder holder;
    /**
     * Receives the row's label from ChooseAppsAdapter.
     */
    final String packageName;

    ItemCheckedListener(ChooseAppsAdapter chooseAppsAdapter, RecyclerView.ViewHolder viewHolder, String s)
    {
        adapter = chooseAppsAdapter;
        holder = viewHolder;
        packageName = s;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundbutton, boolean isChecked)
    {
        // Unchecking a row whose position is recorded removes its label and position from both
        // collections.
        if (!isChecked && adapter.selectedPositions.containsKey(Integer.valueOf(((AppViewHolder)holder).position)))
        {
            adapter.activity.selectedApps.remove(packageName);
            adapter.selectedPositions.remove(Integer.valueOf(((AppViewHolder)holder).position));
            return;
        }
        // Checking a row that is not yet recorded adds it. Any other combination, such as checking
        // a row already recorded, changes nothing.
        if (isChecked && !adapter.selectedPositions.containsKey(Integer.valueOf(((AppViewHolder)holder).position)))
        {
            // When 5 are already selected, a sixth check is undone. setChecked(false) fires this
            // listener again with false, and because the position was never recorded that call
            // changes nothing.
            if (adapter.activity.selectedApps.size() >= 5)
            {
                ((AppViewHolder)holder).checkBox.setChecked(false);
                Toast.makeText(adapter.context, "You can select up to 5", Toast.LENGTH_SHORT).show();
                return;
            } else
            {
                adapter.activity.selectedApps.add(packageName);
                adapter.selectedPositions.put(Integer.valueOf(((AppViewHolder)holder).position), packageName);
                return;
            }
        } else
        {
            return;
        }
    }
}
