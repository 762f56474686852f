package com.example.search.adapter;

import android.view.View;

/**
 * Hands the word of the tapped pill to the adapter's listener.
 */
final class HotWordClickListener implements View.OnClickListener {
    final HotWordAdapter adapter;
    final HotWordViewHolder holder;

    HotWordClickListener(HotWordAdapter adapter, HotWordViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The position is read at tap time, so it follows later changes to the list.
        adapter.listener.onHotWordClick(adapter.hotWords.get(holder.getAdapterPosition()));
    }
}
