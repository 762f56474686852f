/*
 * Feeds the sidebar's tool grid from a list of BubbleTextView tools, copying each tool's top icon
 * and its text into a SidebarImageTextHolder. The first five positions are fixed tools: torch,
 * camera, calculator, ring and eye protection. Each has its own click listener that reads this
 * adapter's context, and the camera listener also reads the camera field. Every later position
 * launches the app named by its tool, and only position 0 uses a separate layout.
 */
package com.welrovan.sidebar.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.welrovan.sidebar.BubbleTextView;
import com.welrovan.sidebar.R;
import com.welrovan.sidebar.holder.SidebarImageTextHolder;
import com.welrovan.sidebar.utils.ViewUtils;

import java.util.List;

public final class ToolsGridAdapter extends RecyclerView.Adapter {
  List<BubbleTextView> tools;
  Context context;
  LayoutInflater inflater;
  /**
   * Checked, released and nulled by the camera-cell listener before it opens the camera app.
   */
  Camera camera;

  public ToolsGridAdapter(Context context, List<BubbleTextView> tools) {
      this.context = context;
      this.tools = tools;
      this.inflater = LayoutInflater.from(context);
  }

  @Override
  public int getItemCount() {
      // A null list counts as empty.
      return tools == null ? 0 : tools.size();
  }

  @Override
  public int getItemViewType(int position) {
      return position == 0 ? 1 : 2;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
      SidebarImageTextHolder viewHolder = (SidebarImageTextHolder) holder;
      // A null entry is skipped, so the holder keeps whatever icon, label and listener it had from
      // an earlier bind.
      if (tools.get(position) != null) {
          // Index 1 of getCompoundDrawables is the top drawable, the icon drawn above the text.
          Drawable drawable = tools.get(position).getCompoundDrawables()[1];
          int color = ViewUtils.getCustomColor(context);
          // The custom color, where -1 means none, tints only the first five fixed tools; app
          // tools keep their own icon colors.
          if (position < 5 && color != -1) {
              drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
          }
          viewHolder.icon.setImageDrawable(drawable);
          viewHolder.label.setText(tools.get(position).getText());
          if (position == 0) {
              final SharedPreferences prefs = context.getSharedPreferences("SharedPreTools", 0);
              viewHolder.container.setOnClickListener(new TorchClickListener(this, prefs));
          } else if (position == 1) {
              viewHolder.container.setOnClickListener(new CameraClickListener(this));
          } else if (position == 2) {
              viewHolder.container.setOnClickListener(new CalcClickListener(this));
          } else if (position == 3) {
              viewHolder.container.setOnClickListener(new RingClickListener(this));
          } else if (position == 4) {
              viewHolder.container.setOnClickListener(new EyeProtectClickListener(this));

          } else {
              final BubbleTextView tool = tools.get(position);
              viewHolder.container.setOnClickListener(new AppLaunchClickListener(this, tool));
          }
      }

  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // View type 1 comes from getItemViewType for position 0 and inflates sidebar_tool_first;
      // every other position uses sidebar_tool.
      return viewType == 1
              ? new SidebarImageTextHolder(context, inflater.inflate(R.layout.sidebar_tool_first, parent, false))
              : new SidebarImageTextHolder(context, inflater.inflate(R.layout.sidebar_tool, parent, false));
  }
}
