/*
 * Adapts a list of strings to a list widget, showing each string in the text view of a simple row
 * layout. Each row is tagged with the same string so click handlers can read it back.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welrovan.theme.R;

import java.util.List;

public final class StringListAdapter extends BaseAdapter {

    private List<String> items;
    private Context context;

    public StringListAdapter(Context context, List<String> items) {
        // The caller's list is kept by reference, so later changes to it show up once the widget
        // rebinds.
        this.items = items;
        this.context = context;
    }
    @Override
    public final int getCount() {
        return items.size();
    }
    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }
    @Override
    public final View getView(int position, View convertView,
                              ViewGroup parent) {

        // Rows are inflated only when no recycled view is given; a recycled row just gets new text
        // and a new tag.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.d, null);
        }
        String item = items.get(position);
        ((TextView) convertView.findViewById(R.id.H))
                .setText(item);
        convertView.setTag(item);
        return convertView;
    }
}
