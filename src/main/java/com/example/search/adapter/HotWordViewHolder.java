/*
 * Builds each hot-word chip's background once, when the holder is created. A random color pair
 * from the adapter becomes a pressed-or-selected drawable and a default drawable, and both share
 * one rounded shape.
 */
package com.example.search.adapter;

import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.search.R;

final class HotWordViewHolder extends RecyclerView.ViewHolder{

    final HotWordAdapter adapter;
    TextView titleView;

    public HotWordViewHolder(HotWordAdapter _adapter, View itemView) {
        super(itemView);
        this.adapter = _adapter;
        titleView = itemView.findViewById(R.id.N);
        // Drawn at construction, so a recycled holder keeps its color for whatever word it later
        // shows.
        int randomIndex = adapter.random.nextInt(10);
        RoundRectShape roundRectShape = new RoundRectShape(adapter.cornerRadii, null, null);
        ShapeDrawable drawable1 = new ShapeDrawable(roundRectShape);
        drawable1.getPaint().setColor(Color.parseColor(adapter.colorPairs[randomIndex][1]));//设置按下时的背景颜色
        drawable1.getPaint().setAntiAlias(true);

        ShapeDrawable drawable2 = new ShapeDrawable(roundRectShape);
        drawable2.getPaint().setColor(Color.parseColor(adapter.colorPairs[randomIndex][0]));//设置默认时的背景颜色
        drawable2.getPaint().setAntiAlias(true);

        // StateListDrawable uses the first entry whose states all match, so the empty catch-all
        // set must stay last; pressed or selected rows only switch color while the window has
        // focus.
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_window_focused}, drawable1);//设置按下状态
        drawable.addState(new int[]{android.R.attr.state_selected,android.R.attr.state_window_focused},drawable1);
        drawable.addState(new int[]{}, drawable2);//设置默认状态
        titleView.setBackgroundDrawable(drawable);
    }
}
