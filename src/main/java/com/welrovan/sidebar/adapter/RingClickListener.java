/*
 * Handles a tap on the ring cell: it calls the shared tools-click hook, asks BubbleTextView to
 * open a clock app, and logs the event with the parameter "ring".
 */
package com.welrovan.sidebar.adapter;

import android.view.View;

import com.charging.util.EventLogger;
import com.welrovan.sidebar.BubbleTextView;

final class RingClickListener implements View.OnClickListener {
  final ToolsGridAdapter adapter;

  RingClickListener(ToolsGridAdapter adapter) {
      this.adapter = adapter;
  }

  @Override
  public void onClick(View view) {
      com.b.a.b.b(adapter.context, "sidebar_click_tools");
      BubbleTextView.openClockApp(adapter.context);
      EventLogger.logEvent(adapter.context, "new_click_sidebar_tools_bar_para",
              "ring");
  }
}
