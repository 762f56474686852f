/*
 * Opens a theme from the preview grid. Online themes go to ThemeDownloadActivity with the
 * ThemeInfo attached as the "theme_data" extra; others open their store page by package name. Both
 * paths log the same navigation event plus one that carries the clicked position.
 */
package com.welrovan.theme.store;

import android.content.Intent;
import android.view.View;

import com.charging.util.EventLogger;
import com.welrovan.theme.store.item.ThemeInfo;
import com.welrovan.theme.store.store.DisplayUtil;

final class ThemeItemClickListener implements View.OnClickListener {
    final ThemePreviewAdapter adapter;
    final ThemeInfo theme;
    final int position;

    ThemeItemClickListener(ThemePreviewAdapter adapter, ThemeInfo theme, int position) {
        this.adapter = adapter;
        this.theme = theme;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        if (theme.isOnline) {
            Intent intent = new Intent(adapter.activity, ThemeDownloadActivity.class);
            intent.putExtra("theme_data", theme);
            adapter.activity.startActivity(intent);
        } else {
            DisplayUtil.openStorePage(adapter.activity, theme.packageName);
        }
        EventLogger.logEvent(adapter.activity, "ThemeStore", "goToPlayStore");
        // The position is the grid index of the cell, so the logs show which slot was tapped.
        EventLogger.logEvent(adapter.activity, "ThemeStore", "onLineTab_position: " + position);
    }
}
