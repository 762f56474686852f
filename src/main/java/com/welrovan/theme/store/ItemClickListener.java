/*
 * Opens a theme when its preview is tapped: an online theme starts ThemeDownloadActivity with the
 * ThemeInfo passed as the "theme_data" extra, and any other theme opens the store page for its
 * package. Both paths then log the same two events, the second one carrying the list position.
 */
package com.welrovan.theme.store;

import android.content.Intent;
import android.view.View;

import com.charging.util.EventLogger;
import com.welrovan.theme.store.item.ThemeInfo;
import com.welrovan.theme.store.store.DisplayUtil;

final class ItemClickListener implements View.OnClickListener {

    final ThemeListAdapter adapter;
    final ThemeInfo item;
    final int position;

    ItemClickListener(ThemeListAdapter adapter, ThemeInfo item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        if (item.isOnline) {
            Intent intent = new Intent(adapter.context, ThemeDownloadActivity.class);
            intent.putExtra("theme_data", item);
            adapter.context.startActivity(intent);
        } else {
            DisplayUtil.openStorePage(adapter.context, item.packageName);
        }
        EventLogger.log(adapter.context, "ThemeStore", "goToPlayStore");
        EventLogger.log(adapter.context, "ThemeStore", "onLineTab_position: " + position);
    }
}
