/*
 * Fills news rows with a title, a source, an optional image and a coarse relative time, and opens
 * the story when a row is tapped. LoadMoreAdapter calls createViewHolder and bindViewHolder
 * directly, while onCreateViewHolder and onBindViewHolder let this class also serve as a plain
 * adapter. The relative time comes from comparing the current day and hour with fields of the
 * publish-time string, shifted by a per-country hour offset.
 */
package com.example.search.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.search.R;
import com.example.search.model.NewsItem;
import com.squareup.picasso.Picasso;

import java.util.Calendar;
import java.util.List;

public final class NewsAdapter extends RecyclerView.Adapter{

    /**
     * Shared with NewsClickListener, which reads an item from this list at click time; addItems
     * and setItems change it without notifying observers.
     */
    List<NewsItem> items;
    Context context;
    private String country, imageUrl;

    public NewsAdapter(Context _context, List<NewsItem> _items, String _country){
        context = _context;
        items = _items;
        this.country = _country;
    }

    public final NewsViewHolder createViewHolder(ViewGroup parent){
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.search_news_item, parent, false);
        return new NewsViewHolder(this, view);
    }

    public final void bindViewHolder(NewsViewHolder holder, int position){
        holder.titleView.setText(items.get(position).getTitle());
        holder.sourceView.setText(items.get(position).getSource());

        Calendar calendar = Calendar.getInstance();

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        String publishedTime = items.get(position).getPublishTime();
        // Index 2 is read as the day of month and index 3 as the hour, which fits a year-month-day
        // hour:minute string; fewer than four parts or a non-numeric field throws.
        String[] splits = publishedTime.split("-|:|\\s");
        int gmt1;
        // Hour offset per country code; any other code, including null or empty, gets 0.
        if(TextUtils.equals(country, "us")){
            gmt1 = -6;
        }else if(TextUtils.equals(country, "gb")){
            gmt1 = 0;
        }else if(TextUtils.equals(country, "it")){
            gmt1 = 1;
        }else if(TextUtils.equals(country, "au")){
            gmt1 = 10;
        }else if(TextUtils.equals(country, "de")){
            gmt1 = 1;
        }else if(TextUtils.equals(country, "in")){
            gmt1 = 5;
        }else if(TextUtils.equals(country, "cn")){
            gmt1 = 8;
        }else{
            gmt1 = 0;
        }

        // Only the day of month is compared, and a later current day adds 24 to the hour
        // difference: with offset 0, hour 3 now and hour 20 published gives 3 + 24 - 0 - 20 = 7,
        // above 5, so search_time_6h.
        if(day > Integer.parseInt(splits[2])){
            if(hour+24 - gmt1 - Integer.parseInt(splits[3]) > 5){
                Resources resources = context.getResources();
                holder.timeView.setText(resources.getText(R.string.search_time_6h));
            }else if(hour+24 - gmt1 - Integer.parseInt(splits[3]) > 4){
                Resources resources = context.getResources();
                holder.timeView.setText(resources.getText(R.string.search_time_5h));
            }else if(hour+24 - gmt1 - Integer.parseInt(splits[3]) > 3){
                Resources resources = context.getResources();
                holder.timeView.setText(resources.getText(R.string.search_time_4h));
            }else if(hour+24 - gmt1 - Integer.parseInt(splits[3]) > 2){
                Resources resources = context.getResources();
                holder.timeView.setText(resources.getText(R.string.n));
            }else if(hour+24 - gmt1 - Integer.parseInt(splits[3]) > 1){
                Resources resources = context.getResources();
                holder.timeView.setText(resources.getText(R.string.h));
            }else{
                Resources resources = context.getResources();
                holder.timeView.setText(resources.getText(R.string.search_time_1h));
            }
        }else{
            // Same day: the offset is subtracted from the plain hour difference, and the first
            // threshold passed picks the text; for cn, hour 15 now and hour 5 published gives 15 -
            // 5 - 8 = 2, not above 2 but above 1, so R.string.h.
            if(hour - Integer.parseInt(splits[3]) - gmt1 > 10 ){
                Resources resources = context.getResources();
                holder.timeView.setText(resources.getText(R.string.search_time_today));
            }else if(hour - Integer.parseInt(splits[3]) - gmt1 > 8){
                Resources resources = context.getResources();
                holder.timeView.setText(resources.getText(R.string.search_time_9h));
            }else if(hour - Integer.parseInt(splits[3]) - gmt1 > 5){
                Resources resources = context.getResources();
                holder.timeView.setText(resources.getText(R.string.search_time_6h));
            }else if(hour - Integer.parseInt(splits[3]) - gmt1 > 4){
                Resources resources = context.getResources();
                holder.timeView.setText(resources.getText(R.string.search_time_5h));
            }else if(hour - Integer.parseInt(splits[3]) - gmt1 > 3){
                Resources resources = context.getResources();
                holder.timeView.setText(resources.getText(R.string.search_time_4h));
            }else if(hour - Integer.parseInt(splits[3]) - gmt1 > 2){
                Resources resources = context.getResources();
                holder.timeView.setText(resources.getText(R.string.n));
            }else if(hour - Integer.parseInt(splits[3]) - gmt1 > 1){
                Resources resources = context.getResources();
                holder.timeView.setText(resources.getText(R.string.h));
            }else{
                Resources resources = context.getResources();
                // Differences of 1 or less, negative ones included, end here.
                holder.timeView.setText(resources.getText(R.string.search_time_now));
            }
        }

        // Kept in a field, so it holds the URL of the most recently bound row.
        imageUrl = items.get(position).getImageUrl();

        // A null or empty URL hides the image; anything else goes to the loader.
        if(!TextUtils.isEmpty(imageUrl)){
            holder.imageView.setVisibility(View.VISIBLE);
            Picasso.with(context).load(items.get(position).getImageUrl()).placeholder(R.drawable.search_news_placeholder).fit().error(R.drawable.search_news_placeholder).into(holder.imageView);
        }else{
            holder.imageView.setVisibility(View.GONE);
        }
        // The position is fixed when the row is bound and is looked up in items only when the row
        // is clicked.
        holder.itemView.setOnClickListener(new NewsClickListener(this, position));
    }

    /**
     * Clears the list currently held before replacing it, unless the same list is passed in, which
     * empties any other list shared with the caller.
     */
    public final void setItems(List<NewsItem> _items){
        if(items != _items){
            items.clear();
        }
        items = _items;
    }

    /**
     * Appends to the current list in place; LoadMoreAdapter.appendItems sends the insert
     * notification.
     */
    public final void addItems(List<NewsItem> _items){
        items.addAll(_items);
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((NewsViewHolder)holder, position);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHolder(parent);
    }
}
