package com.welrovan.sidebar.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.welrovan.sidebar.view.CompletionListener;

/**
 * Opens one of the sidebar's screens once a row's ripple has finished, or on a tap of a card.
 */
final class OpenScreenListener implements CompletionListener, View.OnClickListener {
    final Context context;
    final Class<?> screen;

    OpenScreenListener(Context context, Class<?> screen) {
        this.context = context;
        this.screen = screen;
    }

    @Override
    public void onComplete() {
        // The flag lets context be a non-activity context; without it, starting an activity from
        // one throws.
        context.startActivity(new Intent(context, screen).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public void onClick(View v) {
        // A card tap has no ripple to wait for, so it opens at once.
        onComplete();
    }
}
