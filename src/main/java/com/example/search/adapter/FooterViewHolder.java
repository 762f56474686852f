/*
 * Wraps LoadMoreAdapter's single shared footer view so it can sit as the last row of the news
 * list.
 */
package com.example.search.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class FooterViewHolder extends RecyclerView.ViewHolder{

    final LoadMoreAdapter owner;

    public FooterViewHolder(LoadMoreAdapter _owner, View itemView) {
        super(itemView);
        this.owner = _owner;
    }
}
