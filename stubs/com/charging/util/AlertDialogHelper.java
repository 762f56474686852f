/*
 * Stand-in for the charging module's dialog helper: an AlertDialog with a title, a message or a
 * view, a background, and a positive button whose listener decides when the dialog closes.
 */
package com.charging.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;

public class AlertDialogHelper {
    private final AlertDialog dialog;
    private View.OnClickListener positiveListener;

    public AlertDialogHelper(Context context) {
        dialog = new AlertDialog.Builder(context).create();
    }

    public AlertDialogHelper setTitle(int title) {
        dialog.setTitle(title);
        return this;
    }

    public AlertDialogHelper setMessage(int message) {
        dialog.setMessage(dialog.getContext().getText(message));
        return this;
    }

    public AlertDialogHelper setView(View view) {
        dialog.setView(view);
        return this;
    }

    public AlertDialogHelper setPositiveButton(int text, View.OnClickListener listener) {
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, dialog.getContext().getText(text),
                (DialogInterface.OnClickListener) null);
        positiveListener = listener;
        return this;
    }

    public void setBackgroundDrawable(Drawable background) {
        dialog.getWindow().setBackgroundDrawable(background);
    }

    public void show() {
        dialog.show();
        if (positiveListener != null) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(positiveListener);
        }
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
