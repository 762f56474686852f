/*
 * Starts another app's launcher activity when a tool cell is tapped. It takes the package and
 * class names from the tool's BubbleTextView and uses the adapter's context to start it.
 */
package com.welrovan.sidebar.adapter;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import com.welrovan.sidebar.BubbleTextView;

final class AppLaunchClickListener implements View.OnClickListener {
  final ToolsGridAdapter adapter;
  final BubbleTextView tool;

  AppLaunchClickListener(ToolsGridAdapter adapter, BubbleTextView tool) {
      this.adapter = adapter;
      this.tool = tool;
  }

  @Override
  public void onClick(View view) {
      com.b.a.b.b(adapter.context, "sidebar_click_tools");
      Intent intent = new Intent(Intent.ACTION_MAIN);
      intent.addCategory(Intent.CATEGORY_LAUNCHER);
      intent.setComponent(new ComponentName(tool.packageName, tool.className));
      // Starting an activity from a context that is not an activity requires this flag; without it
      // the call throws.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      adapter.context.startActivity(intent);
  }
}
