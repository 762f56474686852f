/*
 * Lists the sidebar's on/off settings in a RecyclerView, one row per string in the supplied list.
 * Rows 0 to 3 map to the memory-clean, battery-manage, storage-manage and load-news flags, and
 * each flag lives in its own SharedPreferences file. Every bind rereads the flag, so a change
 * saved elsewhere shows up the next time the row is bound. The flag picks the row's text color and
 * its on/off icon, with a separate palette in night mode. Taps on the icon go to a
 * SettingItemClickListener built for that position.
 */
package com.welrovan.sidebar.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrovan.sidebar.R;
import com.welrovan.sidebar.SidebarContainerView;

import java.util.ArrayList;

public final class SettingsAdapter extends RecyclerView.Adapter {
  /**
   * Row titles. The constructor replaces this empty list with the caller's list reference, so the
   * row count follows that list.
   */
  private ArrayList<String> items = new ArrayList<String>();
  private boolean nightMode = false;
  /**
   * Reassigned to whichever preferences file was read last, so its value depends on the most
   * recent constructor step or bind.
   */
  SharedPreferences prefs;
  private boolean loadNews;
  private boolean showMemoryClean;
  private boolean showBatteryManage;
  private boolean showStorageManage;
  private RecyclerView recyclerView;
  Context context;

  public SettingsAdapter(Context context,
      ArrayList<String> items, RecyclerView recyclerView) {
    this.context = context;
    this.items = items;
    // The load-news default comes from SidebarContainerView.loadNewsEnabled, while the other three
    // flags default to true when never saved.
    this.prefs = context.getSharedPreferences("LoadNews", Context.MODE_PRIVATE);
    boolean value = this.prefs.getBoolean("load_news",
        SidebarContainerView.loadNewsEnabled);
    this.loadNews = value;
    this.prefs = context
        .getSharedPreferences("ShowMemoryClean", Context.MODE_PRIVATE);
    value = this.prefs.getBoolean("showMemoryClean", true);
    this.showMemoryClean = value;
    this.prefs = context.getSharedPreferences("ShowBatteryManage",
        Context.MODE_PRIVATE);
    value = this.prefs.getBoolean("showBatteryManage", true);
    this.showBatteryManage = value;
    this.prefs = context.getSharedPreferences("ShowStorageManage",
        Context.MODE_PRIVATE);
    value = this.prefs.getBoolean("showStorageManage", true);
    this.showStorageManage = value;
    this.recyclerView = recyclerView;
    // Night mode is read only once, here, so a later change appears only in a newly built adapter.
    this.nightMode = PreferenceManager
        .getDefaultSharedPreferences(context).getBoolean(
            "sidebar_night_key", false);
  }

  /**
   * Example: an enabled row in night mode gets white text and the on icon; a disabled row in day
   * mode gets #ffcccccc text and the off icon.
   */
  public final void applyItemStyle(boolean boo, TextView text, ImageView image) {
    if (boo) {
      text.setTextColor(Color.parseColor(nightMode ? "#ffffff" : "#ff666666"));
      image.setImageResource(R.drawable.sidebar_setting_on);
    } else {
      text.setTextColor(Color.parseColor(nightMode ? "#999999" : "#ffcccccc"));
      image.setImageResource(R.drawable.sidebar_setting_off);
    }
  }

  public final int getItemCount() {
    return this.items.size();
  }

  public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    SettingViewHolder viewHolder = (SettingViewHolder) holder;
    viewHolder.title.setText(items.get(position));
    boolean value;
    // Positions above 3 match no branch, so a recycled holder keeps the title color and icon it
    // had before.
    if (position == 0) {
      prefs = this.context
          .getSharedPreferences("ShowMemoryClean", Context.MODE_PRIVATE);
      value = prefs.getBoolean("showMemoryClean", true);
      showMemoryClean = value;
      applyItemStyle(showMemoryClean, viewHolder.title,
          viewHolder.icon);
    } else if (position == 1) {
      prefs = this.context.getSharedPreferences(
          "ShowBatteryManage", Context.MODE_PRIVATE);
      value = prefs.getBoolean("showBatteryManage", true);
      showBatteryManage = value;
      applyItemStyle(showBatteryManage, viewHolder.title,
          viewHolder.icon);
    } else if (position == 2) {
      prefs = this.context.getSharedPreferences(
          "ShowStorageManage", Context.MODE_PRIVATE);
      value = prefs.getBoolean("showStorageManage", true);
      showStorageManage = value;
      applyItemStyle(showStorageManage, viewHolder.title,
          viewHolder.icon);
    } else if (position == 3) {
      prefs = this.context.getSharedPreferences("LoadNews", Context.MODE_PRIVATE);
      value = this.prefs.getBoolean("load_news",
          SidebarContainerView.loadNewsEnabled);
      loadNews = value;
      applyItemStyle(loadNews, viewHolder.title,
          viewHolder.icon);
    }
    // A new listener is attached on every bind, so it carries the current position and holder.
    viewHolder.icon.setOnClickListener(new SettingItemClickListener(this,
        position, viewHolder));
  }

  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
      int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(
        R.layout.sidebar_setting_row, parent, false);
    return new SettingViewHolder(view);
  }
}
