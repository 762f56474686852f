/*
 * Builds each theme row by inflating the item layout with the chooser's shared inflater, then
 * filling in the theme's name and icon. The icon is shown only if it is a BitmapDrawable whose
 * bitmap has not been recycled. Otherwise the row keeps a blank image.
 */
package com.welrovan.theme;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

final class ThemeListAdapter extends ArrayAdapter<ThemeInfo> {
    final ThemeChooser chooser;
    private int itemLayout = R.layout.theme_list_item;

    public ThemeListAdapter(ThemeChooser chooser, Context context, List themes) {
        super(context, R.layout.theme_list_item, themes);
        this.chooser = chooser;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null) {
            // Uses the inflater that showThemeChooser stored on the chooser; inflating with a null
            // parent ignores the layout's root layout parameters.
            convertView = this.chooser.inflater.inflate(this.itemLayout, (ViewGroup)null, false);
        }

        ThemeInfo item = (ThemeInfo)this.getItem(position);
        ((TextView)convertView.findViewById(R.id.theme_name)).setText(item.getAppName());
        ImageView iconView = convertView.findViewById(R.id.theme_icon);
        // Cleared first so a reused row never shows the previous item's icon.
        iconView.setImageDrawable(null);

        try {
            // A non-bitmap icon throws ClassCastException, which the catch below absorbs, leaving
            // the image blank.
            if(!((BitmapDrawable)item.getIcon()).getBitmap().isRecycled()) {
                iconView.setImageDrawable(item.getIcon());
            } else {
                // reloadIcon is called, but no image is set during this bind.
                item.reloadIcon();
            }

            return convertView;
        } catch (Exception e) {
            return convertView;
        }
    }
}
