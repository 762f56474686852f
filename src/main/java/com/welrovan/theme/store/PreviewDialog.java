/*
 * A centered dialog that shows one caller-supplied view inside a frame from its own layout, and
 * closes itself once its window loses focus.
 */
package com.welrovan.theme.store;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.welrovan.theme.R;

public final class PreviewDialog extends Dialog {
    Context context;
    private View content;

    public PreviewDialog(Context context) {
        this(context, R.style.a);
    }

    private PreviewDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        setContentView(R.layout.b);
        getWindow().getAttributes().gravity = Gravity.CENTER;
    }

    public final void setContent(View view) {
        FrameLayout container = findViewById(R.id.g);
        container.setVisibility(View.VISIBLE);
        // Views are appended, not replaced, so each call adds one more child to the frame.
        container.addView(view);
        this.content = view;
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        // Losing focus, for example to another window, dismisses the dialog rather than leaving it
        // open behind.
        if (!hasFocus) {
            dismiss();
        }
    }
}
