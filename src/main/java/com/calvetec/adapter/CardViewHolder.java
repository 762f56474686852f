/*
 * Holds a card whose whole item view is its title TextView, and reports clicks on it by position
 * to the adapter that created it.
 */
package com.calvetec.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

final class CardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    final TextView title;
    private final CardAdapter adapter;

    CardViewHolder(View itemView, CardAdapter adapter) {
        super(itemView);
        this.adapter = adapter;
        // The card layout's root must be a TextView, or this cast fails.
        title = (TextView) itemView;
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        adapter.onCardClick(getAdapterPosition());
    }
}
