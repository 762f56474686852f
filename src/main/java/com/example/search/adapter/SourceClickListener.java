/*
 * Reads the row from the holder at tap time, not at bind time, so the launched app matches the
 * row's current adapter position after inserts or moves.
 */
package com.example.search.adapter;

import android.view.View;

import com.example.search.utils.AppUtils;

/**
 * Launches the app of the tapped search result.
 */
final class SourceClickListener implements View.OnClickListener {
    final SourceAdapter adapter;
    final SourceViewHolder holder;

    SourceClickListener(SourceAdapter adapter, SourceViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        AppUtils.launchApp(adapter.context, adapter.items.get(holder.getAdapterPosition()));
    }
}
