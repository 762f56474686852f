/*
 * Holds one app icon; the item view itself is the ImageView that SimpleImageAdapter binds.
 */
package com.calvetec.adapter;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

final class IconViewHolder extends RecyclerView.ViewHolder {
    final ImageView icon;

    IconViewHolder(ImageView itemView) {
        super(itemView);
        icon = itemView;
    }
}
