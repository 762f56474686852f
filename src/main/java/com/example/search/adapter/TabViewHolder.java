/*
 * Holds a tab row's icon button and title view, which TabAdapter fills with a Picasso-loaded icon
 * and a capitalized name.
 */
package com.example.search.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.search.R;

final class TabViewHolder extends RecyclerView.ViewHolder{

    final TabAdapter owner;
    ImageButton iconButton;
    TextView titleView;

    public TabViewHolder(TabAdapter _owner, View itemView) {
        super(itemView);
        this.owner = _owner;
        iconButton = itemView.findViewById(R.id.V);
        titleView = itemView.findViewById(R.id.W);
    }
}
