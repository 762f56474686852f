/*
 * Toggles one sidebar setting when its row is tapped. The row position picks a preferences file
 * and key from PREFS. The stored value is flipped and committed, and the adapter restyles the
 * row's title and icon to match.
 */
package com.welrovan.sidebar.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.welrovan.sidebar.SidebarContainerView;

/**
 * Turns the row's part of the panel on or off: the memory, battery or storage card, or the news.
 */
final class SettingItemClickListener implements View.OnClickListener {
    private static final String[][] PREFS = {{"ShowMemoryClean", "showMemoryClean"},
            {"ShowBatteryManage", "showBatteryManage"}, {"ShowStorageManage", "showStorageManage"}, {"LoadNews", "load_news"}};
    final SettingsAdapter adapter;
    final int position;
    final SettingViewHolder holder;

    SettingItemClickListener(SettingsAdapter adapter, int position, SettingViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (position >= PREFS.length) {
            return;
        }
        SharedPreferences prefs = adapter.context.getSharedPreferences(PREFS[position][0], Context.MODE_PRIVATE);
        // The defaults match the panel: the three cards at positions 0 to 2 start shown, and the
        // news starts as loadNewsEnabled. So the first tap on an untouched card hides it.
        boolean shown = !prefs.getBoolean(PREFS[position][1], position < 3 || SidebarContainerView.loadNewsEnabled);
        prefs.edit().putBoolean(PREFS[position][1], shown).commit();
        adapter.applyItemStyle(shown, holder.title, holder.icon);
    }
}
