/*
 * Toggles the like state of one theme card when its like area is tapped. Each click first re-reads
 * the stored count and liked flag through IconPackLoader into the adapter's shared likeCount and
 * isLiked fields, so the toggle is based on stored state and not on what was bound earlier. It
 * then sends an upvote or a downvote, moves the count by one in the TextView, in the store and in
 * the ThemeInfo, swaps the icon drawable, and flips the stored flag.
 */
package com.welrovan.theme.store;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrovan.theme.IconPackLoader;
import com.welrovan.theme.R;
import com.welrovan.theme.store.item.ThemeInfo;

final class LikeClickListener implements View.OnClickListener {

    final ThemeListAdapter adapter;
    final ThemeInfo item;
    final ImageView likeIcon;
    final TextView countView;

    LikeClickListener(ThemeListAdapter adapter, ThemeInfo item, TextView countView, ImageView likeIcon) {
        this.adapter = adapter;
        this.item = item;
        this.countView = countView;
        this.likeIcon = likeIcon;
    }
    @Override
    public final void onClick(View v) {
        // Example: a stored count of 10 that is not liked shows 11, stores 11 and marks the theme
        // liked; the next click reads 11 and liked, and goes back to 10.
        adapter.likeCount = IconPackLoader.getLikeNum(adapter.context, item.name, item.likeCount);
        adapter.isLiked = IconPackLoader.isLiked(adapter.context, item.name);
        if (!adapter.isLiked) {
            IconPackLoader.sendUpvote(adapter.context, item);
            countView.setText(adapter.likeCount + 1 + "");
            IconPackLoader.setLikeNum(adapter.context, item.name, adapter.likeCount + 1);
            item.likeCount = adapter.likeCount + 1;
            likeIcon.setImageResource(R.drawable.c);
            IconPackLoader.setLiked(adapter.context, item.name, true);
            item.liked = true;
        } else {
            IconPackLoader.sendDownvote(adapter.context, item);
            countView.setText(adapter.likeCount - 1 + "");
            IconPackLoader.setLikeNum(adapter.context, item.name, adapter.likeCount - 1);
            item.likeCount = adapter.likeCount - 1;
            likeIcon.setImageResource(R.drawable.b);
            IconPackLoader.setLiked(adapter.context, item.name, false);
            item.liked = false;
        }
    }
}
