/*
 * Holds the views of one dock preview item and keeps the adapter so it can read the icon count.
 * When the dock has exactly seven icons, both icon views are scaled to 80% so the row fits.
 */
package com.p.launcher.setting.dock;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrovan.plauncher.R;

final class DockPreviewHolder extends RecyclerView.ViewHolder {
    final DockPreviewAdapter adapter;
    TextView mPreviewTextIcon;
    ImageView mPreviewIcon;
    FrameLayout mPreviewContent;

    public DockPreviewHolder(DockPreviewAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        mPreviewTextIcon = itemView.findViewById(R.id.dock_preview_text_icon);
        mPreviewIcon = itemView.findViewById(R.id.dock_preview_icon);
        mPreviewContent = itemView.findViewById(R.id.dock_preview_item_content);
        // Checked once, when the holder is created, so the scale reflects the icon count at that
        // moment.
        if (adapter.mIcons.size() == 7){
            mPreviewTextIcon.setScaleX(0.8f);
            mPreviewTextIcon.setScaleY(0.8f);
            mPreviewIcon.setScaleX(0.8f);
            mPreviewIcon.setScaleY(0.8f);
        }
    }
}
