/*
 * Adapts a list of id/title pairs for a list view. Each row is the platform's single-text row
 * showing the item's title, and the item's own id serves as the row id instead of its position.
 */
package com.p.launcher.allapps;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The items of a SimpleSpinner's list, one text row each.
 */
public class SimpleDropDownAdapter extends BaseAdapter {
    private final LayoutInflater mInflater;
    private final ArrayList<DropDownItem> mItems;

    public SimpleDropDownAdapter(Context context, ArrayList<DropDownItem> items) {
        mInflater = LayoutInflater.from(context);
        // The caller's list is held by reference, so later changes to it appear once the adapter
        // is told the data changed.
        mItems = items;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public DropDownItem getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids come from the items, so two items sharing an id report the same row id.
        return mItems.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is. The cast relies on every row having come from
        // simple_list_item_1, whose root is a TextView.
        TextView view = (TextView) (convertView != null ? convertView
                : mInflater.inflate(android.R.layout.simple_list_item_1, parent, false));
        view.setText(mItems.get(position).title);
        return view;
    }

    /**
     * A menu item: its id and its title.
     */
    public static class DropDownItem {
        public final int id;
        public final CharSequence title;

        public DropDownItem(int id, CharSequence title) {
            this.id = id;
            this.title = title;
        }
    }
}
