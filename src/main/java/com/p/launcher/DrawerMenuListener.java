/*
 * Handles the drawer menu by item id: the labels item flips the stored label setting and sets the
 * drawer's apps again, and the wallpaper item opens a chooser of apps that handle
 * ACTION_SET_WALLPAPER. Any other id does nothing.
 */
package com.p.launcher;

import android.content.Intent;

import com.p.launcher.allapps.SimpleDropDownAdapter;
import com.p.launcher.allapps.SimpleSpinner;
import com.p.launcher.setting.SettingsProvider;
import com.welrovan.plauncher.R;

/**
 * The drawer's menu: show or hide the icons' labels, or pick a wallpaper.
 */
final class DrawerMenuListener implements SimpleSpinner.OnDropDownListener {
    static final int ITEM_LABELS = 1;
    static final int ITEM_WALLPAPER = 2;
    final Launcher launcher;

    DrawerMenuListener(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onDropDownItemClick(SimpleDropDownAdapter.DropDownItem item) {
        if (item.id == ITEM_LABELS) {
            // The setting defaults to false, so the first choice of this item turns the labels on.
            boolean shown = SettingsProvider.getBooleanCustomDefault(launcher,
                    "ui_drawer_show_icon_labels", false);
            SettingsProvider.putBoolean(launcher, "ui_drawer_show_icon_labels", !shown);
            // This runs after the new value has been saved, so the drawer's apps are set again
            // under the new setting.
            launcher.getAppsCustomizeContent().setApps(launcher.mApps);
        } else if (item.id == ITEM_WALLPAPER) {
            launcher.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER),
                    launcher.getString(R.string.drawer_menu_wallpaper)));
        }
    }
}
