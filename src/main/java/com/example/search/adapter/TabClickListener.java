package com.example.search.adapter;

import android.view.View;

/**
 * Hands the site of the tapped tile to the adapter's listener.
 */
final class TabClickListener implements View.OnClickListener {
    final TabAdapter adapter;
    final TabViewHolder holder;

    TabClickListener(TabAdapter adapter, TabViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The position is read at tap time, so the site is the one now in that row.
        adapter.listener.onTabClick(adapter.items.get(holder.getAdapterPosition()));
    }
}
