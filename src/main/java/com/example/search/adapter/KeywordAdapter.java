/*
 * Lists keyword titles, taking each row's icon and text color from a parallel list of labels at
 * the same index.
 */
package com.example.search.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.search.R;

import java.util.ArrayList;

public final class KeywordAdapter extends RecyclerView.Adapter{

    private ArrayList<String> titles = new ArrayList<>();
    private ArrayList<String> labels = new ArrayList<>();

    /**
     * Both lists are kept by reference, and labels needs at least as many entries as titles, since
     * getItemCount counts titles only.
     */
    public KeywordAdapter(ArrayList<String> _titles, ArrayList<String> _labels){
        titles = _titles;
        labels = _labels;
    }

    @Override
    public final int getItemCount() {
        return titles.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        KeywordViewHolder keywordViewHolder = (KeywordViewHolder)viewHolder;
        keywordViewHolder.textView.setText(titles.get(position));
        // A label longer than one character gives light grey text and the hidden icon; an empty or
        // one-character label gives dark text and the shown icon.
        if(labels.get(position).length()>1){
            keywordViewHolder.textView.setTextColor(Color.parseColor("#ffcccccc"));
            keywordViewHolder.imageView.setImageResource(R.drawable.search_card_hidden);
        }else{
            keywordViewHolder.textView.setTextColor(Color.parseColor("#ff666666"));
            keywordViewHolder.imageView.setImageResource(R.drawable.search_card_shown);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new KeywordViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.search_keyword_item, viewGroup, false));
    }
}
