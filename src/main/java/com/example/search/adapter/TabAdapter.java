/*
 * Shows source tabs, each with a title built from the item's name and an icon loaded by Picasso.
 * Clicks go to TabClickListener once a listener is set.
 */
package com.example.search.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.search.R;
import com.example.search.model.SourceItem;
import com.squareup.picasso.Picasso;

import java.util.List;

public final class TabAdapter extends RecyclerView.Adapter{

    TabChangeListener listener;
    List<SourceItem> items;
    private Context context;

    public TabAdapter(Context _context, List<SourceItem> _items){
        this.context = _context;
        this.items = _items;
    }

    /**
     * Uppercases the first character, so bbc becomes Bbc; an empty string makes substring throw
     * and null throws a NullPointerException, and in both cases the catch returns the input
     * unchanged.
     */
    private static String capitalize(String param) {
        try {
            return param.substring(0, 1).toUpperCase() + param.substring(1);
        } catch (Exception obj) {
            return param;
        }
    }

    public final void setListener(TabChangeListener _listener){
        this.listener = _listener;
    }

    /**
     * Replaces the list reference without notifying observers, so the shown rows change only after
     * the caller notifies this adapter.
     */
    public final void setItems(List<SourceItem> _items){
        this.items = _items;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        TabViewHolder tabViewHolder = (TabViewHolder)viewHolder;
        String id = items.get(position).getName();
        String title;
        // The name cnn is shown fully uppercased as CNN; every other name goes through capitalize.
        if (id.equals("cnn")) {
            title = id.toUpperCase();
        }else{
            title = capitalize(id);
        }
        tabViewHolder.titleView.setText(title);
        Picasso.with(context).load(items.get(position).getIconUrl()).placeholder(R.drawable.search_site_placeholder).error(R.drawable.search_site_placeholder).into(tabViewHolder.iconButton);
        // Checked at bind time, so a listener set later reaches only rows bound afterwards.
        if(listener!=null){
            tabViewHolder.itemView.setOnClickListener(new TabClickListener(this, tabViewHolder));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.j, viewGroup, false);
        return new TabViewHolder(this, view);
    }
}
