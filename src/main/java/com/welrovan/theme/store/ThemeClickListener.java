/*
 * Opens ThemeApplyActivity for a tapped theme, passing the theme, its grid position and the icon
 * background color.
 */
package com.welrovan.theme.store;

import android.content.Intent;
import android.view.View;

import com.welrovan.theme.store.item.ThemeInfo;

import java.io.Serializable;

final class ThemeClickListener implements View.OnClickListener {
    final MineThemeAdapter adapter;
    final ThemeInfo theme;
    final int position;

    ThemeClickListener(MineThemeAdapter adapter, ThemeInfo themeInfo, int i) {
        this.adapter = adapter;
        this.theme = themeInfo;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(adapter.context, ThemeApplyActivity.class);
        intent.putExtra("theme_data", theme);
        intent.putExtra("position", position);
        // The cast selects putExtra's Serializable overload. The value is null when the cell never
        // showed the icon fallback.
        intent.putExtra("theme_icon_bg_color", (Serializable) adapter.iconColors.get(theme.packageName));
        adapter.context.startActivity(intent);
    }
}
