/*
 * Shows a news list followed by one footer row that reports loading progress or the end of the
 * feed. It owns a NewsAdapter that holds the items, forwards every item row to it and adds the
 * footer as one extra last position. New pages come in through appendItems, and the show and hide
 * methods switch the footer's widgets on and off.
 */
package com.example.search.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.search.R;
import com.example.search.model.NewsItem;

import java.util.ArrayList;
import java.util.List;

public final class LoadMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Inflated once in the constructor and handed to every footer holder, so the visibility
     * methods act on this one view.
     */
    private View footerView;
    private ProgressBar progressBar;
    private TextView loadingText, endText;
    private boolean footerEnabled = true;
    private LoadMoreListener listener;
    private Context context;
    private Bundle args;
    private NewsAdapter adapter;

    public LoadMoreAdapter(Context _context, Bundle _args){
        this.context = _context;
        this.args = _args;
        ArrayList<NewsItem> items = new ArrayList<>();

        if(this.args!=null){
            // A missing Bundle gives an empty country, which NewsAdapter treats like any unlisted
            // country.
            adapter = new NewsAdapter(this.context, items, this.args.getString("country"));
        }else{
            adapter = new NewsAdapter(this.context, items, "");
        }

        LayoutInflater inflater = LayoutInflater.from(this.context);
        footerView = inflater.inflate(R.layout.search_news_footer, null);
        footerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        progressBar = footerView.findViewById(R.id.u);
        loadingText = footerView.findViewById(R.id.Z);
        endText = footerView.findViewById(R.id.aa);
    }

    public final LoadMoreListener getListener() {
        return listener;
    }

    public final void setListener(LoadMoreListener listener) {
        this.listener = listener;
    }

    public final void appendItems(List<NewsItem> items){
        int startIndex = adapter.getItemCount();
        adapter.addItems(items);
        // The old item count is also the footer's old position, so new rows land just before the
        // footer: with 10 items, adding 5 inserts positions 10 to 14 and the footer moves to 15.
        this.notifyItemRangeInserted(startIndex, items.size());
    }

    public final void hideLoading(){
        this.progressBar.setVisibility(View.GONE);
        this.loadingText.setVisibility(View.GONE);
    }

    public final void showEnd(){
        this.endText.setVisibility(View.VISIBLE);
    }

    public final void hideEnd(){
        this.endText.setVisibility(View.GONE);
    }

    public final void showLoading(){
        this.progressBar.setVisibility(View.VISIBLE);
        this.loadingText.setVisibility(View.VISIBLE);
    }

    @Override
    public final int getItemCount() {
        // One extra position for the footer, so an empty news list still shows one row.
        return adapter.getItemCount() + 1;
    }

    private final static int TYPE_DIEDAI = 1111;

    @Override
    public final int getItemViewType(int position) {
        // NewsAdapter does not override getItemViewType, so item rows get the default type and
        // only the last position gets TYPE_DIEDAI.
        return position == adapter.getItemCount() ? TYPE_DIEDAI : adapter.getItemViewType(position);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (position < adapter.getItemCount() && position >= 0) {
            adapter.bindViewHolder((NewsViewHolder)viewHolder, position);
        }
        if (viewHolder.getItemViewType() == TYPE_DIEDAI) {
            // The footer sits at position 0 only when there is no news yet, so both the loading
            // and end indicators are hidden.
            if (position == 0) {
                this.hideLoading();
                this.hideEnd();
            } else {
                this.showLoading();
                this.hideEnd();
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        if (type == TYPE_DIEDAI) {
            return new FooterViewHolder(this, this.footerView);
        }
        // Item holders get their top margin from a dimension resource; the cast holds because the
        // row was inflated with the RecyclerView as parent.
        NewsViewHolder viewHolder = adapter.createViewHolder(viewGroup);
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams)viewHolder.itemView.getLayoutParams();
        Resources resources = viewGroup.getContext().getResources();
        float topMargin = resources.getDimension(R.dimen.search_news_top_margin);
        layoutParams.topMargin = (int)topMargin;
        viewHolder.itemView.setLayoutParams(layoutParams);
        return viewHolder;
    }
}
