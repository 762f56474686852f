/*
 * Opens the background-style dialog when clicked. It inflates the chooser layout, colors the
 * dialog background by night mode and shows the dialog. It then checks the button for the stored
 * style and hands the radio group to BackgroundStyleCheckListener with a fresh editor on the
 * default preferences.
 */
package com.welrovan.sidebar;

import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;

import com.charging.util.AlertDialogHelper;

final class BackgroundStyleClickListener implements View.OnClickListener {
    final SiderBarConfigActivity activity;

    BackgroundStyleClickListener(SiderBarConfigActivity siderBarConfigActivity) {
        this.activity = siderBarConfigActivity;
    }

    @Override
    public final void onClick(View v) {
        View inflate = LayoutInflater.from(this.activity.hostContext).inflate(R.layout.sidebar_style_dialog, null, false);
        AlertDialogHelper alertDialogHelper = new AlertDialogHelper(this.activity);
        if (this.activity.nightMode) {
            alertDialogHelper.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this.activity, R.color.n)));
        } else {
            alertDialogHelper.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this.activity, R.color.u)));
        }
        alertDialogHelper.setView(inflate).show();
        RadioGroup radioGroup = inflate.findViewById(R.id.an);
        // Styles run from 1 to 4; any other stored value leaves every button unchecked.
        int bgStyle = SiderBarConfigActivity.getBgStyle(this.activity);
        if (bgStyle == 1) {
            radioGroup.check(R.id.ao);
        } else if (bgStyle == 2) {
            radioGroup.check(R.id.ar);
        } else if (bgStyle == 3) {
            radioGroup.check(R.id.ap);
        } else if (bgStyle == 4) {
            radioGroup.check(R.id.aq);
        }
        // The listener is set after the pre-check, so the check above fires nothing and opening
        // the dialog neither writes a preference nor closes it. Swapping the two steps would close
        // the dialog at once.
        radioGroup.setOnCheckedChangeListener(new BackgroundStyleCheckListener(this,
                PreferenceManager.getDefaultSharedPreferences(this.activity).edit(), alertDialogHelper));
    }
}
