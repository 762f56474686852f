package com.calvetec.adapter;

import android.content.Context;

import com.calvetec.battery.R;

/**
 * The result screen's cards: deep saver, junk cleaner, power usage and mode.
 */
public final class RoundedImageAdapter extends CardAdapter {
    /**
     * Replaces the base click listener; the base setListener has no effect here.
     */
    private OnCardActionListener listener;

    public RoundedImageAdapter(Context context) {
        super(context, R.array.battery_result_cards);
    }

    public void setListener(OnCardActionListener listener) {
        this.listener = listener;
    }

    /**
     * Sends the position to this adapter's own listener.
     */
    @Override
    void onCardClick(int position) {
        if (listener != null) {
            listener.onCardAction(position);
        }
    }
}
