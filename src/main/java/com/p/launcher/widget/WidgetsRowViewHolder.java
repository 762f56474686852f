/*
 * Holds one row of a widgets list for a RecyclerView, looking up the row's section title and
 * widget-cell container once so binding code can reuse them.
 */
package com.p.launcher.widget;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.welrovan.plauncher.R;
import com.p.launcher.BubbleTextView;

public final class WidgetsRowViewHolder extends RecyclerView.ViewHolder {

    public final BubbleTextView title;
    public final ViewGroup cellContainer;

    public WidgetsRowViewHolder(ViewGroup itemView) {
        super(itemView);

        cellContainer = itemView.findViewById(R.id.widgets_cell_list);
        title = itemView.findViewById(R.id.section);
    }
}
