/*
 * Handles a tap on a theme row by closing the chooser dialog and passing the tapped theme to the
 * selection listener. The position indexes the same list the adapter displays.
 */
package com.welrovan.theme;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

final class ThemeItemClickListener implements AdapterView.OnItemClickListener {
    final ThemeChooser chooser;
    final AlertDialog dialog;
    final ThemeSelectionListener listener;
    final ArrayList themes;

    ThemeItemClickListener(ThemeChooser chooser, AlertDialog dialog, ThemeSelectionListener listener, ArrayList themes) {
        this.chooser = chooser;
        this.dialog = dialog;
        this.listener = listener;
        this.themes = themes;
    }

    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Dismissed before the callback, so the listener runs with the dialog already closed.
        this.dialog.dismiss();
        this.listener.onThemeSelected(this.themes.get(position));
    }
}
