/*
 * Wraps AlertDialog.Builder. The setters collect title, message and buttons on the builder, and
 * show() builds and displays the dialog. Only after that does it attach the positive listener
 * directly to the button view, so the button no longer dismisses the dialog by itself.
 */
package com.p.launcher.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;

/**
 * A dialog with a title, a message and two buttons. The positive button's listener decides when
 * the dialog closes; the negative button closes it, and then calls its listener if it has one.
 */
public class MaterialDialog {
    private final AlertDialog.Builder mBuilder;
    private AlertDialog mDialog;
    private View.OnClickListener mPositiveListener;

    public MaterialDialog(Context context) {
        mBuilder = new AlertDialog.Builder(context);
    }

    public MaterialDialog setTitle(int title) {
        mBuilder.setTitle(title);
        return this;
    }

    public MaterialDialog setMessage(int message) {
        mBuilder.setMessage(message);
        return this;
    }

    public MaterialDialog setPositiveButton(int text, View.OnClickListener listener) {
        mPositiveListener = listener;
        // The button is added with no listener here; the real one is attached in show, because the
        // button view exists only once the dialog is shown.
        mBuilder.setPositiveButton(text, null);
        return this;
    }

    public MaterialDialog setNegativeButton(int text, final View.OnClickListener listener) {
        mBuilder.setNegativeButton(text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    // The listener gets a null view, because no button view is available from this
                    // callback.
                    listener.onClick(null);
                }
            }
        });
        return this;
    }

    public MaterialDialog setOnDismissListener(DialogInterface.OnDismissListener listener) {
        mBuilder.setOnDismissListener(listener);
        return this;
    }

    public void show() {
        mDialog = mBuilder.show();
        if (mPositiveListener != null) {
            mDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(mPositiveListener);
        }
    }

    public void dismiss() {
        // Does nothing if show has not been called yet.
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }
}
