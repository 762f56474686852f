/*
 * Toggles the like state of one theme in the preview grid. Each click rereads the stored count and
 * flag through IconPackLoader and then flips them. It sends an up- or downvote, shows a count one
 * higher or lower, stores that count and the new flag, and copies both onto the ThemeInfo so the
 * adapter's next bind agrees.
 */
package com.welrovan.theme.store;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.charging.util.EventLogger;
import com.welrovan.theme.IconPackLoader;
import com.welrovan.theme.R;
import com.welrovan.theme.store.item.ThemeInfo;

final class LatestThemeLikeListener implements View.OnClickListener {
    final ThemePreviewAdapter adapter;
    final ThemeInfo theme;
    final TextView countView;
    final ImageView iconView;

    LatestThemeLikeListener(ThemePreviewAdapter adapter, ThemeInfo theme, TextView countView, ImageView iconView) {
        this.adapter = adapter;
        this.theme = theme;
        this.countView = countView;
        this.iconView = iconView;
    }

    @Override
    public final void onClick(View v) {
        // These adapter fields are scratch values that every bind and every click overwrite; the
        // stored count falls back to theme.likeCount. Example: stored 7 and not liked gives 8 in
        // the view, in the store and on the theme.
        adapter.favoriteCount = IconPackLoader.getLikeNum(adapter.activity, theme.name, theme.likeCount);
        adapter.favorite = IconPackLoader.isLiked(adapter.activity, theme.name);
        if (!adapter.favorite) {
            IconPackLoader.sendUpvote(adapter.activity, theme);
            countView.setText(adapter.favoriteCount + 1 + "");
            IconPackLoader.setLikeNum(adapter.activity, theme.name, adapter.favoriteCount + 1);
            theme.likeCount = adapter.favoriteCount + 1;
            iconView.setImageResource(R.drawable.c);
            IconPackLoader.setLiked(adapter.activity, theme.name, true);
            theme.liked = true;
            // Only likes are logged; an unlike sends no event.
            EventLogger.logSingleEvent(adapter.activity, "theme_click_favorite");
        } else {
            IconPackLoader.sendDownvote(adapter.activity, theme);
            countView.setText(adapter.favoriteCount - 1 + "");
            IconPackLoader.setLikeNum(adapter.activity, theme.name, adapter.favoriteCount - 1);
            theme.likeCount = adapter.favoriteCount - 1;
            iconView.setImageResource(R.drawable.b);
            IconPackLoader.setLiked(adapter.activity, theme.name, false);
            theme.liked = false;
        }
    }
}
