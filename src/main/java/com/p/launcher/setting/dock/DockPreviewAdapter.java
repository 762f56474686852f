/*
 * Adapts the dock icon map to the preview RecyclerView, with one item per map entry, using the
 * position as the key into both maps. Positions flagged as folders show their drawable as an
 * ImageView background. Every other position shows it as the top compound drawable of a TextView.
 */
package com.p.launcher.setting.dock;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welrovan.plauncher.R;
import com.p.launcher.Utilities;

import java.util.HashMap;
import java.util.Map;

public final class DockPreviewAdapter extends RecyclerView.Adapter {
    private Context mContext;
    Map<Integer,Drawable> mIcons;
    /**
     * Starts as an empty map so lookups work before setFolders is called. setFolders replaces it
     * with the caller's map.
     */
    private Map<Integer, Boolean> mDockFolders = new HashMap<>();
    public DockPreviewAdapter(Context context,Map<Integer,Drawable> icons) {
        this.mContext = context;
        this.mIcons = icons;
    }

    @Override
    public int getItemCount() {
        return mIcons.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DockPreviewHolder previewHolder = (DockPreviewHolder) holder;
        // A folder position resets the item's top margin to 0 and fills the plain icon view.
        if (mDockFolders.containsKey(position) && mDockFolders.get(position)){
            GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams)
                    previewHolder.mPreviewContent.getLayoutParams();
            layoutParams.topMargin = Utilities.pxFromDp(0f,mContext.getResources().getDisplayMetrics());
            previewHolder.mPreviewContent.setLayoutParams(layoutParams);
            previewHolder.mPreviewIcon.setBackgroundDrawable(mIcons.get(position));
        }else {
            // setCompoundDrawables uses the drawable's existing bounds as they are.
            previewHolder.mPreviewTextIcon.setCompoundDrawables(null, mIcons
                    .get(position), null, null);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dock_preview_item, parent,
                false);
        return new DockPreviewHolder(this,view);
    }

    public void setFolders(Map<Integer, Boolean> folders){
        this.mDockFolders = folders;
    }

}
