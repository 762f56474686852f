/*
 * Lists SearchAppInfo entries as an icon button and a label, inflating search_result_item rows
 * from the given context.
 */
package com.example.search.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.search.R;
import com.example.search.model.SearchAppInfo;

import java.util.ArrayList;

public final class SourceAdapter extends RecyclerView.Adapter{

    ArrayList<SearchAppInfo> items;
    Context context;

    public SourceAdapter(ArrayList<SearchAppInfo> list, Context _context){
        // Kept by reference, so changes the caller makes to the list show up once the caller
        // notifies this adapter.
        this.items = list;
        this.context = _context;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        SourceViewHolder sourceViewHolder = (SourceViewHolder)viewHolder;
        sourceViewHolder.iconButton.setImageDrawable(items.get(position).icon);
        sourceViewHolder.labelView.setText(items.get(position).label);
        // Only the icon button takes clicks, not the whole row, and SourceClickListener receives
        // the holder rather than a fixed position.
        sourceViewHolder.iconButton.setOnClickListener(new SourceClickListener(this, sourceViewHolder));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.search_result_item, viewGroup, false);
        return new SourceViewHolder(this, view);
    }
}
