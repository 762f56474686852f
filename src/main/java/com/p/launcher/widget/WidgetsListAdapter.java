/*
 * Fills a RecyclerView with the launcher's custom widgets. The list always holds a single row,
 * titled with the app name. Binding that row fills its cell container with one inflated cell per
 * widget, showing the widget's preview image and label. Tapping a cell hands that widget to the
 * launcher's addCustomWidget.
 */
package com.p.launcher.widget;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.p.launcher.CustomAppWidget;
import com.p.launcher.Launcher;
import com.welrovan.plauncher.R;

/**
 * The widgets list: one row, the launcher's own widgets under its name; a tap on a widget places
 * it on the desktop.
 */
public final class WidgetsListAdapter extends RecyclerView.Adapter<WidgetsRowViewHolder> {
    private final Launcher mLauncher;
    private final CustomAppWidget[] mWidgets;

    public WidgetsListAdapter(Launcher launcher, CustomAppWidget[] widgets) {
        mLauncher = launcher;
        mWidgets = widgets;
    }

    @Override
    public int getItemCount() {
        // There is exactly one row, and every widget goes into it, so the bind position is never
        // used.
        return 1;
    }

    @Override
    public WidgetsRowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WidgetsRowViewHolder((ViewGroup) LayoutInflater.from(mLauncher)
                .inflate(R.layout.widgets_list_row, parent, false));
    }

    @Override
    public void onBindViewHolder(WidgetsRowViewHolder holder, int position) {
        holder.title.setText(R.string.app_name);
        // A recycled row may still hold cells from an earlier bind. Removing them first keeps a
        // widget from appearing twice.
        holder.cellContainer.removeAllViews();
        // An empty widget array leaves the row with only its title.
        for (final CustomAppWidget widget : mWidgets) {
            View cell = LayoutInflater.from(mLauncher).inflate(R.layout.widget_cell, holder.cellContainer, false);
            ((ImageView) cell.findViewById(R.id.widget_preview)).setImageResource(widget.getPreviewImage());
            ((TextView) cell.findViewById(R.id.widget_name)).setText(widget.getLabel());
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mLauncher.addCustomWidget(widget);
                }
            });
            holder.cellContainer.addView(cell);
        }
    }
}
