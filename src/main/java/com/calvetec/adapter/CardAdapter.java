/*
 * Binds one title per card from a string array and turns a card's click into that card's position
 * for a CardClickListener. Each CardViewHolder calls back onCardClick, which a subclass can
 * override to send the position elsewhere.
 */
package com.calvetec.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.calvetec.battery.R;

/**
 * The home screen's cards: cooler, deep saver, power usage and mode; a click hands on the position.
 */
public class CardAdapter extends RecyclerView.Adapter<CardViewHolder> {
    private final String[] titles;
    private CardClickListener listener;

    public CardAdapter(Context context) {
        this(context, R.array.battery_home_cards);
    }

    /**
     * Lets a subclass show another string array; the item count is that array's length.
     */
    CardAdapter(Context context, int titlesRes) {
        titles = context.getResources().getStringArray(titlesRes);
    }

    public void setListener(CardClickListener listener) {
        this.listener = listener;
    }

    /**
     * A click that comes before setListener is dropped.
     */
    void onCardClick(int position) {
        if (listener != null) {
            listener.onCardClick(position);
        }
    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CardViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.battery_card_item, parent, false), this);
    }

    @Override
    public void onBindViewHolder(CardViewHolder holder, int position) {
        // The position indexes titles directly, so the cards appear in the array's order.
        holder.title.setText(titles[position]);
    }

    @Override
    public int getItemCount() {
        return titles.length;
    }
}
