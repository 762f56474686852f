/*
 * Keeps the card manager's parallel labels and values lists in step while a card is dragged.
 */
package com.example.search;

import android.support.v7.widget.RecyclerView;

import com.yanzhenjie.recyclerview.swipe.touch.OnItemMoveListener;

import java.util.Collections;

/**
 * Moves a dragged card to its new place in the order.
 */
final class TouchListener implements OnItemMoveListener {
    final CardManager activity;

    TouchListener(CardManager activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemMove(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        int from = source.getAdapterPosition();
        int to = target.getAdapterPosition();
        // Both lists are swapped at the same positions so each label still pairs with its value.
        // The adapter then animates the move, and returning true accepts it.
        Collections.swap(activity.labels, from, to);
        Collections.swap(activity.values, from, to);
        activity.adapter.notifyItemMoved(from, to);
        return true;
    }

    @Override
    public void onItemDismiss(RecyclerView.ViewHolder holder) {
    }
}
