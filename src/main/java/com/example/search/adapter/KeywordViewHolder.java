/*
 * Keeps one keyword row's text and image views for KeywordAdapter and registers itself as that
 * row's click listener.
 */
package com.example.search.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.search.R;

public final class KeywordViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

    public TextView textView;
    public ImageView imageView;

    public KeywordViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
        // Both ids are looked up in the row layout that KeywordAdapter inflates from
        // search_keyword_item.
        textView = itemView.findViewById(R.id.X);
        imageView = itemView.findViewById(R.id.J);
    }

    @Override
    public final void onClick(View v) {

    }
}
