package com.example.search;

import android.view.View;

import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener;

/**
 * Hides the tapped card, or shows it again: its entry "N" becomes "N|GONE" and back.
 */
final class ItemListener implements SwipeItemClickListener {
    final CardManager activity;

    ItemListener(CardManager activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View itemView, int position) {
        String value = activity.values.get(position);
        // For example "3" becomes "3|GONE" and "3|GONE" becomes "3". The split keeps only the text
        // before the first bar.
        activity.values.set(position, value.endsWith("|GONE") ? value.split("\\|")[0] : value + "|GONE");
        activity.adapter.notifyItemChanged(position);
    }
}
