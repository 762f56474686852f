/*
 * Shows one icon for each ScannedApp in a list that the caller owns and may change. The list is
 * empty until setItems is called.
 */
package com.calvetec.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calvetec.battery.R;
import com.calvetec.data.ScannedApp;

import java.util.ArrayList;
import java.util.List;

/**
 * Icons of the scanned apps; it shows the caller's list itself, so removals there show here.
 */
public final class SimpleImageAdapter extends RecyclerView.Adapter<IconViewHolder> {
    private final LayoutInflater inflater;
    private List<ScannedApp> items = new ArrayList<>();

    public SimpleImageAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the caller's list itself and does not notify; the caller must call a notify method
     * after setting the list or changing it.
     */
    public void setItems(List<ScannedApp> items) {
        this.items = items;
    }

    @Override
    public IconViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new IconViewHolder((ImageView) inflater.inflate(R.layout.battery_app_icon, parent, false));
    }

    @Override
    public void onBindViewHolder(IconViewHolder holder, int position) {
        // Binds only the icon; a null icon shows no image.
        holder.icon.setImageDrawable(items.get(position).icon);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
