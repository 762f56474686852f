/*
 * Binds the choose-apps RecyclerView: one AppViewHolder for each ChooseAppItem, followed by a
 * footer row whose height may be padded. Selection is tracked in two places that this adapter and
 * ItemCheckedListener update together: the activity's selectedApps, matched by label, and
 * selectedPositions, which maps bound positions to labels. A tap on a row reaches onToggle, which
 * flips the checkbox and so fires the ItemCheckedListener attached when the row was bound.
 */
package com.welrovan.sidebar;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import java.util.HashMap;
import java.util.List;

final class ChooseAppsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    implements CheckToggleListener
{

    final ChooseAppsActivity activity;
    Context context;
    private List<ChooseAppItem> items;
    private LayoutInflater inflater;
    /**
     * Maps each position counted as selected to its label. Filled at bind time from selectedApps
     * and changed by ItemCheckedListener.
     */
    HashMap<Integer, String> selectedPositions;

    public ChooseAppsAdapter(ChooseAppsActivity chooseAppsActivity, Context context1, List list)
    {
        activity = chooseAppsActivity;
        selectedPositions = new HashMap<Integer, String>();
        context = context1;
        items = list;
        inflater = LayoutInflater.from(context1);
    }

    @Override
    public final int getItemCount()
    {
        // Adds one slot for the footer. With 3 items the count is 4, and position 3 is the footer.
        return 1 + items.size();
    }

    @Override
    public final int getItemViewType(int i)
    {
        // Each position is its own view type, so onCreateViewHolder receives the position and can
        // tell the footer apart.
        return i;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i)
    {
        if (i == getItemCount() - 1)
        {
            // The footer keeps its inflated height unless padding is needed; it then takes
            // ViewUtils.getBottomPadding as its height.
            if (com.welrovan.sidebar.utils.LayoutUtils.needsBottomPadding(context))
            {
                android.view.ViewGroup.LayoutParams layoutparams = ((FooterViewHolder)holder).footerView.getLayoutParams();
                layoutparams.height = com.welrovan.sidebar.utils.ViewUtils.getBottomPadding(context);
                ((FooterViewHolder)holder).footerView.setLayoutParams(layoutparams);
            }
            return;
        }
        // The label, not a package name, is what gets matched against selectedApps and handed to
        // the listener.
        String s = items.get(i).label;
        ((AppViewHolder)holder).position = i;
        // Apps already selected in the activity are recorded here, so the checkbox below shows
        // them as checked.
        if (activity.selectedApps != null && activity.selectedApps.contains(s))
            selectedPositions.put(Integer.valueOf(((AppViewHolder)holder).position), s);
        ((AppViewHolder)holder).icon.setImageDrawable(items.get(i).icon);
        ((AppViewHolder)holder).label.setText(items.get(i).label);
        if (selectedPositions.containsKey(Integer.valueOf(((AppViewHolder)holder).position)))
            ((AppViewHolder)holder).checkBox.setChecked(true);
        else
            ((AppViewHolder)holder).checkBox.setChecked(false);
        ((AppViewHolder)holder).checkBox.setOnCheckedChangeListener(new ItemCheckedListener(this, holder, s));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewgroup, int i)
    {
        // i is the adapter position, because getItemViewType returns it.
        if (i == getItemCount() - 1)
        {
            return new FooterViewHolder(this, inflater.inflate(R.layout.sidebar_choose_apps_footer, viewgroup, false));
        } else
        {
            View view = inflater.inflate(R.layout.h, viewgroup, false);
            return new AppViewHolder(this, view, this);
        }
    }

    @Override
    public final void onToggle(View view)
    {
        // Only flips the checkbox state; the checkbox's change listener does the bookkeeping.
        CheckBox checkBox = (CheckBox)view;
        if (checkBox.isChecked())
            checkBox.setChecked(false);
        else
            checkBox.setChecked(true);
    }
}
