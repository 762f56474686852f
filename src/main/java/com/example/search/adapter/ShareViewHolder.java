/*
 * Holds the icon button and label of one share-target row, which ShareAdapter fills from a
 * SearchAppInfo's icon and label.
 */
package com.example.search.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.search.R;

final class ShareViewHolder extends RecyclerView.ViewHolder{

    final ShareAdapter owner;
    ImageButton actionButton;
    TextView labelView;

    public ShareViewHolder(ShareAdapter _owner, View itemView) {
        super(itemView);
        this.owner = _owner;
        actionButton = itemView.findViewById(R.id.z);
        labelView = itemView.findViewById(R.id.A);
    }
}
