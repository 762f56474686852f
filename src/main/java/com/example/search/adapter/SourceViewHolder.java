/*
 * Keeps the icon button and label of one source row so SourceAdapter can set them on each bind
 * without looking them up again.
 */
package com.example.search.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.search.R;

public final class SourceViewHolder extends RecyclerView.ViewHolder{

    final SourceAdapter owner;
    ImageButton iconButton;
    TextView labelView;

    public SourceViewHolder(SourceAdapter _owner, View itemView) {
        super(itemView);
        this.owner = _owner;
        iconButton = itemView.findViewById(R.id.j);
        labelView = itemView.findViewById(R.id.N);
    }
}
