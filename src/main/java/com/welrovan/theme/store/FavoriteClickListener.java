/*
 * Toggles the like on the theme shown in ThemeApplyActivity, storing the count and liked flag
 * through IconPackLoader. Each click first reloads both values into the activity's favoriteCount
 * and liked fields, then either likes or unlikes. The vote is sent, the adjusted count goes to the
 * counter view, to storage and to themeInfo, and the favorite button image and themeInfo.liked are
 * flipped.
 */
package com.welrovan.theme.store;

import android.view.View;

import com.charging.util.EventLogger;
import com.welrovan.theme.IconPackLoader;
import com.welrovan.theme.R;

final class FavoriteClickListener implements View.OnClickListener {
    final ThemeApplyActivity activity;

    FavoriteClickListener(ThemeApplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View arg0) {
        // A non-null zipUrl means a downloaded theme keyed by name with likeCount; otherwise a
        // theme keyed by package with wallpaperLikeNum.
        if (this.activity.themeInfo.zipUrl != null) {
            String name = this.activity.themeInfo.name;
            int num = this.activity.themeInfo.likeCount;
            // favoriteCount keeps the value read here, and every later write adds or subtracts one
            // from it. A single click therefore moves the count by exactly one.
            this.activity.favoriteCount = IconPackLoader.getLikeNum(activity, name, num);
            this.activity.liked = IconPackLoader.isLiked(activity, name);
        } else {
            String pkg = this.activity.themeInfo.packageName;
            int num = this.activity.themeInfo.wallpaperLikeNum;
            this.activity.favoriteCount = IconPackLoader.getLikeNum(activity, pkg, num);
            this.activity.liked = IconPackLoader.isLiked(activity, pkg);
        }
        // Like branch: with a read count of 9, the view, storage and themeInfo all get 10, and an
        // event is logged.
        if (!this.activity.liked) {
            IconPackLoader.sendUpvote(activity, this.activity.themeInfo);
            this.activity.favoriteCountView.setText(activity.favoriteCount + 1 + "");
            // zipUrl is tested again before each write, so the key written is the same one that
            // was read above.
            if (this.activity.themeInfo.zipUrl != null) {
                IconPackLoader.setLikeNum(activity, this.activity.themeInfo.name,
                        activity.favoriteCount + 1);
            } else {
                IconPackLoader.setLikeNum(activity, this.activity.themeInfo.packageName,
                        activity.favoriteCount + 1);
            }
            if (this.activity.themeInfo.zipUrl != null) {
                this.activity.themeInfo.likeCount = activity.favoriteCount + 1;
            } else {
                this.activity.themeInfo.wallpaperLikeNum = activity.favoriteCount + 1;
            }
            // R.drawable.c is the liked image and R.drawable.b the unliked one, the same pair
            // FavoriteButtonListener uses.
            this.activity.favoriteButton.setImageResource(R.drawable.c);
            if (this.activity.themeInfo.zipUrl != null) {
                IconPackLoader.setLiked(activity, this.activity.themeInfo.name, true);
            } else {
                IconPackLoader.setLiked(activity, this.activity.themeInfo.packageName, true);
            }
            this.activity.themeInfo.liked = true;
            EventLogger.logEvent(activity, "theme_click_favorite");
            return;
        }
        // Unlike branch: the mirror of the like branch with minus one, so 10 becomes 9. No event
        // is logged.
        IconPackLoader.sendDownvote(activity, this.activity.themeInfo);
        this.activity.favoriteCountView.setText(activity.favoriteCount - 1 + "");
        if (this.activity.themeInfo.zipUrl != null) {
            IconPackLoader.setLikeNum(activity, this.activity.themeInfo.name,
                    activity.favoriteCount - 1);
        } else {
            IconPackLoader.setLikeNum(activity, this.activity.themeInfo.packageName,
                    activity.favoriteCount - 1);
        }
        if (this.activity.themeInfo.zipUrl != null) {
            this.activity.themeInfo.likeCount = activity.favoriteCount - 1;
        } else {
            this.activity.themeInfo.wallpaperLikeNum = activity.favoriteCount - 1;
        }
        this.activity.favoriteButton.setImageResource(R.drawable.b);
        if (this.activity.themeInfo.zipUrl != null) {
            IconPackLoader.setLiked(activity, this.activity.themeInfo.name, false);
        } else {
            IconPackLoader.setLiked(activity, this.activity.themeInfo.packageName, false);
        }
        this.activity.themeInfo.liked = false;
        return;
    }
}
