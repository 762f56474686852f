/*
 * Handles taps in a theme's option list shown inside a PreviewDialog. The tapped view's tag is
 * compared, ignoring case, with three string resources to choose sharing, opening the store page
 * or requesting an uninstall. Every tap then closes the dialog.
 */
package com.welrovan.theme.store;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.charging.util.EventLogger;
import com.welrovan.theme.R;
import com.welrovan.theme.store.store.DisplayUtil;

final class MenuItemClickListener implements AdapterView.OnItemClickListener {
    final ThemeApplyActivity activity;
    final String themeName;
    final String themePkg;
    final PreviewDialog dialog;

    MenuItemClickListener(ThemeApplyActivity activity, String themeName, String themePkg, PreviewDialog dlg) {
        this.activity = activity;
        this.themeName = themeName;
        this.themePkg = themePkg;
        dialog = dlg;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each item view must carry a tag. The label text in that tag decides the action; position
        // and id are not used.
        String label = view.getTag().toString();
        if (label.equalsIgnoreCase(activity.getString(R.string.z))) {
            DisplayUtil.share(activity, themeName, themePkg);
            EventLogger.logEvent(activity, "ThemeStore", "share");
        }
        if (label.equalsIgnoreCase(activity.getString(R.string.y))) {
            DisplayUtil.openStorePage(activity, themePkg);
            EventLogger.logEvent(activity, "ThemeStore", "rate");
        }
        if (label.equalsIgnoreCase(activity.getString(R.string.C))) {
            // The uninstall request is broadcast with the list position, package and name. The
            // activity then finishes without waiting for any answer.
            Intent intent = new Intent("uninstall_theme");
            intent.putExtra("uninstall_position", activity.position);
            intent.putExtra("uninstall_pkg", themePkg);
            intent.putExtra("uninstall_name", themeName);
            activity.sendBroadcast(intent);
            activity.finish();
        }
        dialog.dismiss();
    }
}
