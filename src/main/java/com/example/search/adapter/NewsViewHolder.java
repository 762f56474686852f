/*
 * Looks up a news row's title, source, image and time views once, so NewsAdapter.bindViewHolder
 * can fill them on every rebind without searching the layout again.
 */
package com.example.search.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.search.R;

final class NewsViewHolder extends RecyclerView.ViewHolder{

    final NewsAdapter owner;
    TextView titleView;
    TextView sourceView;
    ImageView imageView;
    TextView timeView;

    public NewsViewHolder(NewsAdapter _owner, View itemView) {
        super(itemView);
        this.owner = _owner;
        titleView = itemView.findViewById(R.id.s);
        sourceView = itemView.findViewById(R.id.q);
        imageView = itemView.findViewById(R.id.r);
        timeView = itemView.findViewById(R.id.p);
    }
}
