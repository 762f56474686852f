package com.example.search.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.search.R;
import com.example.search.model.SearchAppInfo;

import java.util.List;

/**
 * Grid of share targets showing each target's icon and label; clicking one hands that SearchAppInfo to
 * ShareClickListener.
 */
public final class ShareAdapter extends RecyclerView.Adapter{

    private List<SearchAppInfo> items;
    Context context;

    public ShareAdapter(Context _context, List<SearchAppInfo> _items){
        this.context = _context;
        this.items = _items;
    }

    @Override
    public final int getItemCount() {
        // A null list is treated as empty here, but binding still expects a list.
        return items==null ? 0 : items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ShareViewHolder shareViewHolder = (ShareViewHolder)viewHolder;
        SearchAppInfo appInfo = items.get(position);
        shareViewHolder.actionButton.setImageDrawable(appInfo.icon);
        shareViewHolder.labelView.setText(appInfo.label);
        // The listener keeps the SearchAppInfo itself rather than a position, so it stays tied to what
        // was shown.
        shareViewHolder.itemView.setOnClickListener(new ShareClickListener(this, appInfo));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.search_share_item, viewGroup, false);
        return new ShareViewHolder(this, view);
    }
}
