/*
 * Receives the ad icon that Picasso loads and draws the holder's ad badge into the icon's
 * bottom-right corner before showing it. It uses the canvas and badge drawable owned by the
 * AdViewHolder.
 */
package com.welrovan.sidebar.holder;

import android.graphics.Bitmap;

import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

final class AdBitmapCallback implements Target {

    final AdViewHolder holder;

    AdBitmapCallback(AdViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        try {
            // Canvas.setBitmap needs a mutable bitmap, so an immutable one is copied first.
            Bitmap target = bitmap.isMutable() ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, true);
            holder.canvas.setBitmap(target);
            holder.canvas.save();
            // Example: a 96x96 icon with a 24x16 badge translates to (69, 80), which puts the
            // badge on the bottom edge, 3 pixels in from the right.
            holder.canvas.translate(bitmap.getWidth() - holder.adBadge.getBounds().width() - 3, bitmap.getHeight() - holder.adBadge.getBounds().height());
            holder.adBadge.draw(holder.canvas);
            holder.canvas.restore();
            holder.iconView.setImageBitmap(target);
        } catch (Exception e) {
            holder.iconView.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
    }
}
