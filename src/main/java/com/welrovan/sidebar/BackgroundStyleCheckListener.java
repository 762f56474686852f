/*
 * Stores the background style picked in the style dialog and then closes the dialog. Each of the
 * four radio ids maps to a style number from 1 to 4. That number is committed under
 * "sidebar_background_style" and the activity's style label gets the matching string.
 * BackgroundStyleClickListener builds this listener with the dialog and editor it uses.
 */
package com.welrovan.sidebar;

import android.content.SharedPreferences;
import android.widget.RadioGroup;

import com.charging.util.AlertDialogHelper;

final class BackgroundStyleCheckListener implements RadioGroup.OnCheckedChangeListener {
    final BackgroundStyleClickListener parent;
    final SharedPreferences.Editor editor;
    final AlertDialogHelper dialog;

    BackgroundStyleCheckListener(BackgroundStyleClickListener backgroundStyleClickListener,
                                 SharedPreferences.Editor editor, AlertDialogHelper alertDialogHelper) {
        this.parent = backgroundStyleClickListener;
        this.editor = editor;
        this.dialog = alertDialogHelper;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int i) {
        if (i == R.id.ao) {
            this.parent.activity.styleLabel.setText(R.string.G);
            editor.putInt("sidebar_background_style", 1).commit();
        } else if (i == R.id.ar) {
            editor.putInt("sidebar_background_style", 2).commit();
            this.parent.activity.styleLabel.setText(R.string.H);
        } else if (i == R.id.ap) {
            editor.putInt("sidebar_background_style", 3).commit();
            this.parent.activity.styleLabel.setText(R.string.E);
        } else if (i == R.id.aq) {
            editor.putInt("sidebar_background_style", 4).commit();
            this.parent.activity.styleLabel.setText(R.string.F);
        }
        // This runs on every change, so an id outside the four known buttons still closes the
        // dialog but stores nothing.
        this.dialog.dismiss();
    }
}
