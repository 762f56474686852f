package com.welrovan.sidebar;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Holds the footer row whose height may be set to a bottom padding.
 */
final class FooterViewHolder extends RecyclerView.ViewHolder
{

    final ChooseAppsAdapter adapter;
    View footerView;

    public FooterViewHolder(ChooseAppsAdapter chooseAppsAdapter, View view)
    {
        super(view);
        adapter = chooseAppsAdapter;
        footerView = view.findViewById(R.id.t);
    }
}
