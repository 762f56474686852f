/*
 * Toggles the like on the theme shown in ThemeDownloadActivity. Each click reloads the stored
 * count and liked flag through IconPackLoader, keyed by the theme name, and then flips them. It
 * sends an upvote or a downvote, writes the count plus or minus one to storage, the counter text
 * and themeInfo, and swaps the status icon. Only liking logs an event.
 */
package com.welrovan.theme.store;

import android.view.View;

import com.charging.util.EventLogger;
import com.welrovan.theme.IconPackLoader;
import com.welrovan.theme.R;

final class FavoriteButtonListener implements View.OnClickListener {
    final ThemeDownloadActivity activity;

    FavoriteButtonListener(ThemeDownloadActivity activit) {
        this.activity = activit;
    }

    @Override
    public final void onClick(View arg0) {
        // All three writes below use this freshly read value as their base. Example: a read count
        // of 41 shows and stores 42 after liking, or 40 after unliking.
        activity.unlockedCount = IconPackLoader.getLikeNum(activity, activity.themeInfo.name,
                activity.themeInfo.likeCount);
        activity.unlocked = IconPackLoader.isLiked(activity, activity.themeInfo.name);
        if (!activity.unlocked) {
            IconPackLoader.sendUpvote(activity, activity.themeInfo);
            activity.unlockedCountView.setText(activity.unlockedCount + 1 + "");
            IconPackLoader.setLikeNum(activity, activity.themeInfo.name,
                    activity.unlockedCount + 1);
            activity.themeInfo.likeCount = activity.unlockedCount + 1;
            activity.statusIcon.setImageResource(R.drawable.c);
            IconPackLoader.setLiked(activity, activity.themeInfo.name, true);
            activity.themeInfo.liked = true;
            EventLogger.logEvent(activity, "theme_click_favorite");
        } else {
            IconPackLoader.sendDownvote(activity, activity.themeInfo);
            activity.unlockedCountView.setText("" + (activity.unlockedCount - 1));
            IconPackLoader.setLikeNum(activity, activity.themeInfo.name,
                    activity.unlockedCount - 1);
            activity.themeInfo.likeCount = activity.unlockedCount - 1;
            activity.statusIcon.setImageResource(R.drawable.b);
            IconPackLoader.setLiked(activity, activity.themeInfo.name, false);
            activity.themeInfo.liked = false;
        }
    }
}
