/*
 * Stand-in for the charging module's dialog helper: the module is not served, so this builds a
 * plain platform AlertDialog with the given background, view, title, message and positive button.
 */
package com.charging.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;

public final class AlertDialogHelper {
    private final AlertDialog.Builder builder;
    private Drawable background;
    private AlertDialog dialog;

    public AlertDialogHelper(Activity activity) {
        builder = new AlertDialog.Builder(activity);
    }

    public void setBackgroundDrawable(Drawable drawable) {
        background = drawable;
    }

    public AlertDialogHelper setView(View view) {
        builder.setView(view);
        return this;
    }

    public AlertDialogHelper setTitle(int title) {
        builder.setTitle(title);
        return this;
    }

    public AlertDialogHelper setMessage(int message) {
        builder.setMessage(message);
        return this;
    }

    public AlertDialogHelper setPositiveButton(int text, final View.OnClickListener listener) {
        builder.setPositiveButton(text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                listener.onClick(null);
            }
        });
        return this;
    }

    public void show() {
        dialog = builder.show();
        if (background != null) {
            dialog.getWindow().setBackgroundDrawable(background);
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
