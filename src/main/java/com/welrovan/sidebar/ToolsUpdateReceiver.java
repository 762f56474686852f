/*
 * Refreshes SidebarContainerView when one of its broadcasts arrives. A tools update rebuilds the
 * container's toolViews, built-in entries first and saved tools after, and installs a new
 * SidebarListAdapter on the recycler view. A news-setting update or a home-key press rereads the
 * load_news preference into the adapter. A wallpaper change refreshes the background.
 */
package com.welrovan.sidebar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.welrovan.sidebar.adapter.SidebarListAdapter;
import com.welrovan.sidebar.torch.TorchActivity;

import java.util.ArrayList;
import java.util.Iterator;

final class ToolsUpdateReceiver extends BroadcastReceiver {
    final SidebarContainerView container;

    ToolsUpdateReceiver(SidebarContainerView sidebarContainerView) {
        this.container = sidebarContainerView;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // With toolsGridAdapter null, a tools update is dropped, since that action matches none of
        // the later branches.
        if (this.container.toolsGridAdapter != null && TextUtils.equals(intent.getAction(), "action_update_tools_view")) {
            this.container.toolViews.clear();
            boolean flashlightOn = context.getSharedPreferences(TorchActivity.PREFS_NAME, Context.MODE_PRIVATE).getBoolean("is_flashlight_on", false);
            int bgStyle = SiderBarConfigActivity.getBgStyle(context);
            for (int i = 0; i < this.container.titleIds.length; i++) {
                BubbleTextView bubbleTextView = new BubbleTextView(context);
                bubbleTextView.setText(this.container.titleIds[i]);
                // Entry 0 is the torch: its icon follows is_flashlight_on, with separate drawables
                // for style 4.
                if (i == 0) {
                    if (bgStyle == 4) {
                        bubbleTextView.setCompoundDrawables(null, ContextCompat.getDrawable(context, flashlightOn ? R.drawable.sidebar_torch_on_night : R.drawable.i), null, null);
                    } else {
                        bubbleTextView.setCompoundDrawables(null, ContextCompat.getDrawable(context, flashlightOn ? R.drawable.sidebar_torch_on : R.drawable.sidebar_torch), null, null);
                    }
                } else {
                    // The other built-ins take activeIcons at the same index, so activeIcons must
                    // have at least titleIds.length entries.
                    Drawable activeCompoundDrawable = this.container.activeIcons[i];
                    bubbleTextView.setCompoundDrawables(null, activeCompoundDrawable, null, null);
                }
                this.container.toolViews.add(bubbleTextView);
            }
            ArrayList<String> savedTools = SidebarContainerView.loadSavedTools(context);
            if (savedTools.size() > 0) {
                Iterator it = savedTools.iterator();
                while (it.hasNext()) {
                    String str = (String) it.next();
                    // A saved tool that createToolView cannot build comes back null and is removed
                    // from storage, so it is not retried on the next update.
                    BubbleTextView toolView = this.container.createToolView(context, str);
                    if (toolView != null) {
                        this.container.toolViews.add(toolView);
                    } else {
                        SidebarContainerView.removeSavedTool(context, str);
                    }
                }
            }
            // The country is "" without countryArgs, the same default NewsLoadTask uses.
            if (this.container.countryArgs != null) {
                this.container.mainAdapter = new SidebarListAdapter(context, this.container.toolsGridAdapter, this.container.newsAdapter, this.container.newsList, this.container.toolViews, this.container.countryArgs.getString("country"), this.container.loadNews);
            } else {
                this.container.mainAdapter = new SidebarListAdapter(context, this.container.toolsGridAdapter, this.container.newsAdapter, this.container.newsList, this.container.toolViews, "", this.container.loadNews);
            }
            this.container.recyclerView.setAdapter(this.container.mainAdapter);
        } else if (TextUtils.equals(intent.getAction(), "action_update_loading_news")) {
            // loadNewsEnabled is the default when load_news is unset. mainAdapter must already
            // exist here, unlike in the tools branch, which creates it.
            this.container.loadNews = this.container.newsPrefs.getBoolean("load_news", SidebarContainerView.loadNewsEnabled);
            this.container.mainAdapter.setLoadNews(this.container.loadNews);
            this.container.mainAdapter.notifyDataSetChanged();
        } else if (TextUtils.equals(intent.getAction(), "android.intent.action.CLOSE_SYSTEM_DIALOGS")) {
            // Other CLOSE_SYSTEM_DIALOGS reasons are ignored.
            if ("homekey".equals(intent.getStringExtra("reason"))) {
                this.container.loadNews = this.container.newsPrefs.getBoolean("load_news", SidebarContainerView.loadNewsEnabled);
                this.container.mainAdapter.setLoadNews(this.container.loadNews);
                this.container.mainAdapter.notifyDataSetChanged();
            }
        } else if (TextUtils.equals(intent.getAction(), this.container.getContext().getPackageName() + "_action_wallpaper_change")) {
            // The action matched here is the container's package name plus
            // _action_wallpaper_change.
            this.container.refreshBackground(context);
        }
    }
}
