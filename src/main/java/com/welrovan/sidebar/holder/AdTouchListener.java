/*
 * Consumes every touch on a full-screen ad view. When a finger lifts outside the hit rectangle of
 * the content card, it removes that view from its parent.
 */
package com.welrovan.sidebar.holder;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Closes the full-screen ad view when it is touched outside the ad's card.
 */
final class AdTouchListener implements View.OnTouchListener {
    final AdClickListener listener;
    private final LinearLayout content;

    AdTouchListener(AdClickListener listener, LinearLayout content) {
        this.listener = listener;
        this.content = content;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        Rect card = new Rect();
        content.getHitRect(card);
        // Only ACTION_UP is tested, so a drag that starts on the card and ends outside it also
        // closes the view.
        if (event.getAction() == MotionEvent.ACTION_UP && !card.contains((int) event.getX(), (int) event.getY())) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return true;
    }
}
