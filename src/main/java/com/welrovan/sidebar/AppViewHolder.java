/*
 * Holds one row of the choose-apps list and sends a tap anywhere on the row to the
 * CheckToggleListener, passing the row's checkbox. In ChooseAppsAdapter that listener flips the
 * checkbox, and the checkbox's change listener then updates the selection.
 */
package com.welrovan.sidebar;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

final class AppViewHolder extends RecyclerView.ViewHolder
    implements android.view.View.OnClickListener
{

    final ChooseAppsAdapter adapter;
    CheckBox checkBox;
    private CheckToggleListener clickListener;
    ImageView icon;
    TextView label;
    /**
     * Set by the adapter at bind time and used as the key into selectedPositions.
     */
    int position;

    public AppViewHolder(ChooseAppsAdapter chooseAppsAdapter, View view, CheckToggleListener checkToggleListener)
    {
        super(view);
        adapter = chooseAppsAdapter;
        icon = view.findViewById(R.id.v);
        label = view.findViewById(R.id.w);
        checkBox = view.findViewById(R.id.u);
        view.setOnClickListener(this);
        clickListener = checkToggleListener;
    }

    @Override
    public final void onClick(View view)
    {
        // With no listener, taps on the row are ignored.
        if (clickListener != null)
            clickListener.onToggle(checkBox);
    }
}
