/*
 * Grid adapter for a fixed set of six preview images, labeled from a string array. The constructor
 * sizes the items from the screen: the per-row count comes from an integer resource, and 14
 * density-scaled units of spacing sit around and between items. getView inflates a new item view
 * or reuses one, fills the image and label, and tags the view with the label.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrovan.theme.R;
import com.welrovan.theme.store.config.ScreenConfig;

public final class ThemeImageAdapter extends BaseAdapter {
    /**
     * 这里是预览图array
     */
    public int[] previewDrawables = new int[]{R.drawable.k, R.drawable.j, R.drawable.o, R.drawable.l,
            R.drawable.n, R.drawable.m};

    /**
     * Replaced by the string array in the constructor. That array needs at least as many entries
     * as previewDrawables, because getView indexes both by position.
     */
    public String[] labels = new String[previewDrawables.length];

    private Context context;

    protected LayoutInflater inflater;

    /**
     * 每行的预览图个数
     */
    private int count = 0;

    private int itemWidth;
    private int itemHeight;

    public ThemeImageAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        count = this.context.getResources().getInteger(R.integer.b);
        // Example: a 1080 px screen, density 3 and 3 per row give (1080 - 4*14*3) / 3 = 912 / 3 =
        // 304 px, and a height of 304 * 1.45 = 440 px.
        itemWidth = (int) ((ScreenConfig.screenWidth - (count + 1) * 14 * ScreenConfig.density) / count);
        itemHeight = (int) (itemWidth * 1.45f);

        this.labels = context.getResources().getStringArray(R.array.a);
    }

    @Override
    public final int getCount() {
        return previewDrawables != null ? previewDrawables.length : 0;
    }

    @Override
    public final Object getItem(int position) {
        return previewDrawables[position];
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View itemV = convertView;
        if (itemV == null) {
            itemV = inflater.inflate(R.layout.u, parent, false);
            // The height is set only on newly inflated views; reused views keep the height they
            // were given. itemWidth serves only to derive this height.
            itemV.getLayoutParams().height = itemHeight;
        }
        ImageView preview = itemV.findViewById(R.id.K);
        TextView txt = itemV.findViewById(R.id.J);
        preview.setImageResource(previewDrawables[position]);
        txt.setText(labels[position]);
        // Tagging the view with its label lets click handlers identify an item by its text.
        itemV.setTag(labels[position]);
        return itemV;
    }
}
